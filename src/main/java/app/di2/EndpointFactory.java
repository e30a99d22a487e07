package app.di2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EndpointFactory implements dagger.internal.Factory {
  private final AppModule module;

  public EndpointFactory(AppModule module) {
    this.module = module;
  }

  // Each call asks the module again. Nothing is cached here.
  @Override
  public String get() {
    return provideEndpoint(module);
  }

  public static EndpointFactory create(AppModule module) {
    return new EndpointFactory(module);
  }

  // The string supplied is the module's Elratec client id, passed with a null-result message.
  public static String provideEndpoint(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.getElratecClientId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
