/*
 * Wraps a remote binder as an AuthService, tagged with the IAuthService descriptor.
 */
package auth;

import android.os.IBinder;

public final class AuthServiceProxy extends BinderProxy implements AuthService {

  AuthServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.auth.api.internal.IAuthService");
  }
}
