/*
 * Builds the Sentry logger sink and its metadata; appId becomes the white-label id tag, and the
 * environment's name becomes the environment tag.
 */
package app.sentry

import android.content.Context
import app.auth.UserAuthRepository
import app.resources.AppEnvironment
import logging.Logger

class SentryModule {

    fun provideLogger(
        context: Context,
        metaData: SentryMetaData,
        userAuthRepository: UserAuthRepository
    ): Logger.Sink = SentryLogger(context, metaData, userAuthRepository)

    fun provideMetaData(
        appId: String,
        appVersion: String,
        environment: AppEnvironment
    ) = SentryMetaData(appId, appVersion, environment.name)
}
