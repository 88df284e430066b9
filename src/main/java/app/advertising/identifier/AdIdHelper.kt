/*
 * Fetches the device advertising id and limit-ad-tracking flag from Google Play services on a
 * worker thread. getAdvertisingInfo binds to the identifier service. AdServiceConnection passes
 * the binder from the callback to the waiting caller through a one-slot queue, and
 * AdIdServiceProxy makes two raw binder transactions on it. The binding is released in a finally
 * block, so it is dropped whether the calls succeed or throw.
 */
package app.advertising.identifier

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue

object AdIdHelper {

  @JvmStatic
  @Throws(Exception::class)
  fun getAdvertisingInfo(context: Context): AdIdInfo {
    // The main thread is refused because takeBinder blocks until onServiceConnected runs, and that
    // callback is delivered on the main thread, so waiting there would never return.
    check(Looper.myLooper() != Looper.getMainLooper()) { "Cannot be called from the main thread" }
    // Throws PackageManager.NameNotFoundException when the Play Store package is absent, which
    // ends the call before any binding.
    context.packageManager.getPackageInfo("com.android.vending", 0)
    val connection = AdServiceConnection()
    val intent = Intent("com.google.android.gms.ads.identifier.service.START").apply {
      setPackage("com.google.android.gms")
    }
    if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
      throw IOException("Google Play connection failed")
    }
    return try {
      val proxy = AdIdServiceProxy(connection.takeBinder())
      return AdIdInfo(proxy.getAdvertisingId(), proxy.isAdTrackingLimited(true))
    } finally {
      context.unbindService(connection)
    }
  }

  class AdIdInfo(@JvmField val advertisingId: String, @JvmField val limitAdTracking: Boolean)

  class AdServiceConnection : ServiceConnection {
    /**
     * Capacity one holds the single binder until takeBinder removes it.
     */
    private val binderQueue = LinkedBlockingQueue<IBinder>(1)
    private var consumed = false
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
      try {
        binderQueue.put(service)
      } catch (ignored: InterruptedException) {
      }
    }

    override fun onServiceDisconnected(name: ComponentName) {}

    // Blocks until the service is connected; may only be called once
    @Throws(InterruptedException::class)
    fun takeBinder(): IBinder {
      check(!consumed)
      consumed = true
      return binderQueue.take()
    }
  }

  // Transaction 1 reads the advertising id, transaction 2 the limit-ad-tracking flag
  class AdIdServiceProxy(val binder: IBinder) : IInterface {
    override fun asBinder() = binder

    @Throws(RemoteException::class)
    fun getAdvertisingId(): String {
      val data = Parcel.obtain()
      val reply = Parcel.obtain()
      return try {
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
        binder.transact(1, data, reply, 0)
        // Rethrows any exception the service wrote into the reply before the payload is read; a
        // null string comes back as the text "null" through the template.
        reply.readException()
        "${reply.readString()}"
      } finally {
        reply.recycle()
        data.recycle()
      }
    }

    @Throws(RemoteException::class)
    fun isAdTrackingLimited(isAdTrackingLimited: Boolean): Boolean {
      val data = Parcel.obtain()
      val reply = Parcel.obtain()
      return try {
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
        // Sends the argument as 1 or 0, and the result is true for any non-zero reply int.
        data.writeInt(if (isAdTrackingLimited) 1 else 0)
        binder.transact(2, data, reply, 0)
        reply.readException()
        reply.readInt() != 0
      } finally {
        reply.recycle()
        data.recycle()
      }
    }
  }

}
