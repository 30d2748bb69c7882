/*
 * Robolectric test of the update request. Before each test a local HTTP server starts, and its
 * address goes into the HttpUtil server property, which is cleared after the test. ask enqueues a
 * GET on the shared client, with UpdateConfigCallback writing the answer into UpdateSpUtil, then
 * waits for the dispatcher to go idle. The test checks three things: the stored answer for the
 * app's package, that an unknown package leaves that answer in place, and that asking with the
 * newest version clears both flags.
 */
package com.pellezo.update.drainage

import com.sun.net.httpserver.HttpServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import melody.offline.music.http.getVersionCode
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.update.UpdateServer

@RunWith(RobolectricTestRunner::class)
class UpdateRequestTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer

    @Before fun startServer() {
        // With port 0 the system picks a free port, which is read back from server.address.
        server = UpdateServer.start(0)
        System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After fun stopServer() {
        server.stop(0)
        System.clearProperty(HttpUtil.SERVER_PROPERTY)
    }

    /** The launch's request: GET getCurrentVersion, answered into UpdateSpUtil by UpdateConfigCallback. */
    private fun ask(sp: UpdateSpUtil, pkgName: String, version: Int) {
        val url = HttpUtil.server + "/app/common/getCurrentVersion?catalog=SubscribeUrl&pkgName=" +
                pkgName + "&version=" + version
        val client = HttpUtil.instance.client!!
        val done = CountDownLatch(1)
        // OkHttp's dispatcher calls the idle callback once no call is running, which is after
        // UpdateConfigCallback has finished. The latch turns this into a wait of at most ten
        // seconds.
        client.dispatcher.idleCallback = Runnable { done.countDown() }
        client.newCall(Request.Builder().url(url).build()).enqueue(UpdateConfigCallback(sp))
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @Test fun answerForThePackageAndVersionIsStored() {
        val sp = UpdateSpUtil(app)
        val release = UpdateServer.RELEASES[app.packageName]!!
        val mine = getVersionCode(app)
        ask(sp, app.packageName, mine)
        assertTrue(sp.showUpdateDialog)
        // The update is expected to be compulsory only when the installed version is below the
        // release's minimum version.
        assertEquals(mine < release.minVersion, sp.showUpdateDialogCompulsory)
        assertEquals(release.version, sp.version)
        assertEquals(release.title, sp.title)
        // A second UpdateSpUtil instance must return the same message that the callback stored
        // through sp.
        assertEquals(release.message, UpdateSpUtil(app).message)
        // an unknown package is refused and the stored answer stays
        ask(sp, "no.such.app", mine)
        assertTrue(sp.showUpdateDialog)
        // asking with the newest version: nothing to show
        ask(sp, app.packageName, release.version)
        assertFalse(sp.showUpdateDialog)
        assertFalse(sp.showUpdateDialogCompulsory)
    }
}
