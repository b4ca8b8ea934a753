package com.huawei.hwdockbar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of DockMainService, written in the form the aidl tool generates (the build has
 * no aidl step). The system gesture service calls it across processes; aidl/DockBinder is the
 * implementation. The transaction codes follow the declaration order below.
 */
public interface IDockAidlInterface extends IInterface {
    /**
     * Calls out the dock from the edge of the gesture (1 left, 2 right).
     */
    void connect(int gestureId) throws RemoteException;

    /**
     * Dismisses the dock window (home gesture).
     */
    void dismiss() throws RemoteException;

    /**
     * Whether the dock editor is showing.
     */
    boolean isEditState() throws RemoteException;

    /**
     * Takes back a dock that was just called out, with its animation.
     */
    void dismissWithAnimation() throws RemoteException;

    /**
     * Local-side implementation: receives the transactions and calls the methods above.
     */
    abstract class Stub extends Binder implements IDockAidlInterface {
        static final String DESCRIPTOR = "com.huawei.hwdockbar.IDockAidlInterface";

        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_dismiss = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_isEditState = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_dismissWithAnimation = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process, otherwise a proxy that
         * sends transactions to it. A null binder gives null.
         */
        public static IDockAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDockAidlInterface) {
                return (IDockAidlInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_connect:
                    connect(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_dismiss:
                    dismiss();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isEditState:
                    boolean isEditState = isEditState();
                    reply.writeNoException();
                    reply.writeInt(isEditState ? 1 : 0);
                    return true;
                case TRANSACTION_dismissWithAnimation:
                    dismissWithAnimation();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Caller-side proxy for a binder in another process.
         */
        private static class Proxy implements IDockAidlInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void connect(int gestureId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(gestureId);
                    mRemote.transact(TRANSACTION_connect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void dismiss() throws RemoteException {
                transactVoid(TRANSACTION_dismiss);
            }

            @Override
            public boolean isEditState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isEditState, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void dismissWithAnimation() throws RemoteException {
                transactVoid(TRANSACTION_dismissWithAnimation);
            }

            private void transactVoid(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
