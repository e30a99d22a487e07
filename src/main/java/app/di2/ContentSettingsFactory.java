package app.di2;

import app.bridge.ArticleViewModelFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContentSettingsFactory {
  // Static only; returns the module's article view-model factory through Preconditions.checkNotNull.
  public static ArticleViewModelFactory create(AppModule module) {
    return dagger.internal.Preconditions.checkNotNull(module.getArticleViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
