/*
 * Declares a binder interface with one remote call, a, that takes three strings and returns a
 * string. Stub.asInterface hands back a local implementation when the binder has one registered,
 * otherwise it wraps the binder in Proxy. Proxy writes the descriptor token and the three strings
 * into a Parcel and sends transaction TRANSACTION_a; on the receiving side Stub.onTransact checks
 * the token, reads the strings in the same order, calls the implementation's a and writes back the
 * result. Both sides must use the same descriptor string and argument order or the call fails or
 * mixes up its arguments.
 */
package com.valdano.sdk.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MerchantBridge extends IInterface {

    abstract class Stub extends Binder implements MerchantBridge {
        public static MerchantBridge asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy.
            if (obj == null) {
                return null;
            }
            // A non-null result is an object registered in this process under the descriptor, so
            // calls on it skip marshalling.
            IInterface iin = obj.queryLocalInterface("com.valdano.app.external.sdksupport.MerchantBridge");
            if (iin != null && iin instanceof MerchantBridge) {
                return (MerchantBridge) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code)
            {
                // Answers the system's descriptor query with the same string the proxy writes as
                // its token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString("com.valdano.app.external.sdksupport.MerchantBridge");
                    return true;
                }
                case TRANSACTION_a:
                {
                    // Throws SecurityException if the caller's token differs from this descriptor,
                    // before any argument is read.
                    data.enforceInterface("com.valdano.app.external.sdksupport.MerchantBridge");
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    java.lang.String _result = this.a(_arg0, _arg1, _arg2);
                    // The success marker must come before the result, because the proxy calls
                    // readException first and only then reads the string.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes other than these two go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements MerchantBridge {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public java.lang.String a(java.lang.String first, java.lang.String second, java.lang.String third) throws RemoteException {
                // Both parcels come from a shared pool and are recycled in the finally block even
                // if the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken("com.valdano.app.external.sdksupport.MerchantBridge");
                    _data.writeString(first);
                    _data.writeString(second);
                    _data.writeString(third);
                    // Flag 0 makes this a blocking call that waits for the reply.
                    mRemote.transact(TRANSACTION_a, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side wrote in place of the
                    // success marker.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        /**
         * The first code value reserved for user calls, so it cannot clash with system
         * transactions such as INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_a = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    java.lang.String a(java.lang.String first, java.lang.String second, java.lang.String third) throws RemoteException;
}
