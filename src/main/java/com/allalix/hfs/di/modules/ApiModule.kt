/*
 * Binds event, push, message and speak service interfaces to mock implementations, so a Kodein
 * container that imports this module hands out the mocks.
 */
package com.allalix.hfs.di.modules

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.singleton

/**
 * Each singleton block runs on the first retrieval of its type, and that instance is reused
 * afterwards; bindings are keyed by full type, so same-named interfaces from different packages do
 * not clash.
 */
val apiModule = Kodein.Module {
    // mock
    bind<com.allalix.hfs.api.event.a.EventService>() with singleton { EventServiceMock() }
    bind<com.allalix.hfs.api.event.b.EventService>() with singleton { EventServiceMock() }
    bind<com.allalix.hfs.api.push.a.PushService>() with singleton { PushServiceMock() }
    // These four name the api.push mock class, unlike the unqualified one above; each binding
    // still builds its own instance.
    bind<com.allalix.hfs.api.push.b.PushService>() with singleton { com.allalix.hfs.api.push.PushServiceMock() }
    bind<com.allalix.hfs.api.push.c.PushService>() with singleton { com.allalix.hfs.api.push.PushServiceMock() }
    bind<com.allalix.hfs.api.push.d.PushService>() with singleton { com.allalix.hfs.api.push.PushServiceMock() }
    bind<com.allalix.hfs.api.push.e.PushService>() with singleton { com.allalix.hfs.api.push.PushServiceMock() }
    bind<com.allalix.hfs.api.message.a.MessageService>() with singleton { MessageServiceMock() }
    bind<com.allalix.hfs.api.message.base.MessageService>() with singleton { MessageServiceMock() }
    bind<com.allalix.hfs.api.message.speak.SpeakMessageService>() with singleton { SpeakMessageServiceMock() }
    bind<com.allalix.hfs.api.message.speakProgress.SpeakPgMessageService>() with singleton { SpeakPgMessageServiceMock() }
    bind<com.allalix.hfs.api.message.speak2.SpeakMessageService2>() with singleton { SpeakMessageServiceMock2() }
}
