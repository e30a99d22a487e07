package app.di2;

import app.bridge.ArticleViewModelFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContentSettingsFactory {
  // Static only; returns the module's article view-model factory through fb.b_2.c.
  public static ArticleViewModelFactory create(AppModule module) {
    return fb.b_2.c(module.getArticleViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
