/*
 * Subclass of h_2 that supplies two fixed service strings, a fixed int from n(), an empty extras
 * Bundle, a readiness test over its settings, and a conversion from IBinder to AuthService. In
 * that conversion, an in-process AuthService is returned as is and any other binder is wrapped in
 * AuthServiceProxy.
 */
package auth;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import v8.f_2;

import z8.h_2;

public final class AuthClient extends h_2 {

  private final Bundle extras;

  public AuthClient(
      Context context,
      Looper looper,
      z8.e_2 settings,
      l8.c_2 options,
      f_2.b_2 connectionCallbacks,
      f_2.c_2 onConnectionFailedListener) {
    // Passes 16 and the callbacks unchanged to h_2. A non-null options argument throws
    // NoSuchMethodError, so callers must pass null.
    super(context, looper, 16, settings, connectionCallbacks, onConnectionFailedListener);
    if (options != null) {
      throw new NoSuchMethodError();
    }
    // Each client gets one Bundle, created empty, and F returns that same object on every call, so
    // changes made through it persist.
    this.extras = new Bundle();
  }

  @Override
  protected final Bundle F() {
    return this.extras;
  }

  @Override
  protected final String J() {
    // Must stay equal to the descriptor queried in x and the one passed by AuthServiceProxy.
    return "com.google.android.gms.auth.api.internal.IAuthService";
  }

  @Override
  protected final String K() {
    return "com.google.android.gms.auth.service.START";
  }

  @Override
  public final int n() {
    return 12451000;
  }

  // True only when an account name is set and the settings hold at least one matching scope.
  @Override
  public final boolean t() {
    z8.e_2 settings = o0();
    return !TextUtils.isEmpty(settings.b()) && !settings.e(
        l8.b_2.c).isEmpty();
  }

  @Override
  protected final IInterface x(IBinder binder) {
    if (binder == null) {
      return null;
    } else {
      final String serviceDescriptor = "com.google.android.gms.auth.api.internal.IAuthService";
      IInterface serviceInterface = binder.queryLocalInterface(serviceDescriptor);
      // Use the local implementation when in-process, otherwise wrap the remote binder.
      return (serviceInterface instanceof AuthService) ? (AuthService) serviceInterface
          : new AuthServiceProxy(binder);
    }
  }
}
