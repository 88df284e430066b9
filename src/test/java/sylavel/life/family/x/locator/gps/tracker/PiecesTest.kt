/*
 * Tests two small helpers on their own. DeviceInfo.getAdvertisingId is answered by a Binder that
 * speaks the advertising id service interface. SourceResponseBody must report the length it was
 * given and close its source.
 */
package sylavel.life.family.x.locator.gps.tracker

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Parcel
import app.advertising.identifier.DeviceInfo
import app.net.SourceResponseBody
import okio.Okio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sylavel.life.family.x.locator.gps.tracker.TestApp.app
import java.io.ByteArrayInputStream
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class PiecesTest {
    /** Play services' advertising id service as the device would bind it. */
    private class AdIdService(val id: String, val limited: Boolean) : Binder() {
        /**
         * Checks the interface token, then answers transaction 1 with the id string and any other
         * code with the limited flag as 1 or 0.
         */
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
            reply!!.writeNoException()
            if (code == 1) reply.writeString(id) else reply.writeInt(if (limited) 1 else 0)
            return true
        }
    }

    private fun advertisingId(): String {
        // The lookup runs in a future off the test thread, and TestApp.waitFor polls until it is
        // done before get() reads the answer.
        val answer = CompletableFuture.supplyAsync { DeviceInfo.getAdvertisingId(app) }
        TestApp.waitFor { answer.isDone }
        return answer.get()
    }

    private fun bind(service: AdIdService) = shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
        ComponentName("com.google.android.gms", "AdIdService"), service
    )

    @Test
    fun theAdvertisingIdComesFromPlayServicesUnlessLimitedOrMissing() {
        // Without the com.android.vending package the id is empty even with the service bound.
        // After installing that package the bound id is returned, and a limited service yields an
        // empty id.
        bind(AdIdService("ad-1", limited = false))
        assertEquals("", advertisingId())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        assertEquals("ad-1", advertisingId())
        bind(AdIdService("ad-2", limited = true))
        assertEquals("", advertisingId())
        // Calling the lookup directly on the test thread also gives an empty string.
        assertEquals("", DeviceInfo.getAdvertisingId(app))
    }

    @Test
    fun aResponseBodyKeepsItsLengthAndClosesItsSource() {
        // An empty source is enough here: the length 42 comes from the constructor, not from the
        // data, and closing the body must close the buffered source.
        val source = Okio.buffer(Okio.source(ByteArrayInputStream(ByteArray(0))))
        val body = SourceResponseBody(42L, source)
        assertEquals(42L, body.contentLength())
        body.close()
        assertFalse(source.isOpen)
    }
}
