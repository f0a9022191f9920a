package http

/** A backend call's HTTP response as Retrofit returns it. */
typealias HttpResponse<T> = retrofit2.Response<T>
