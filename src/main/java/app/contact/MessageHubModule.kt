/*
 * Creates a MessageHub and returns the given hub as both MessageSource and MessageSink, linking
 * emitters to collectors.
 */
package app.contact

class MessageHubModule {
    fun createMessageHub(): MessageHub {
        return MessageHub()
    }

    fun provideMessageSource(messageHub: MessageHub): MessageSource {
        return messageHub
    }

    fun provideMessageSink(messageHub: MessageHub): MessageSink {
        return messageHub
    }
}
