/*
 * Base for binder-backed interfaces: it keeps the binder and a descriptor string given by a
 * subclass, and asBinder returns that binder unchanged.
 */
package auth;

import android.os.IBinder;
import android.os.IInterface;

public class BinderProxy implements IInterface {

  private final IBinder binder;
  private final String descriptor;

  protected BinderProxy(IBinder proxy, String descriptor) {
    binder = proxy;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return binder;
  }
}
