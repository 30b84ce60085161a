/*
 * Supplies a String derived from an Android Context in the shape of a dependency-injection
 * factory. get() takes a Context from the held provider and passes it to JsonParser.parse, and
 * that result goes to d6.d_2.c along with a message about not returning null.
 */
package transport.runtime.storage;

import android.content.Context;

public final class ContextStringProviderFactory implements d6.b_2<String> {
  private final pg.a_2<Context> contextProvider;

  public ContextStringProviderFactory(pg.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextStringProviderFactory create(pg.a_2<Context> contextProvider) {
    return new ContextStringProviderFactory(contextProvider);
  }

  public static String provideString(Context context) {
    return d6.d_2.c(
        JsonParser.parse(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideString(contextProvider.get());
  }
}
