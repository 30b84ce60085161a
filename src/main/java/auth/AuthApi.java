/*
 * Final class with no members of its own that implements the n8.a_2 interface.
 */
package auth;

public final class AuthApi implements n8.a_2 {
}
