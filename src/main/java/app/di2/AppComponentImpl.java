/*
 * Builds the app's object graph from one AppModule and fills the injectable fields of the App,
 * MainActivity, WelcomeActivity, HiveLiveLoginDialog and the other screen classes. The Builder
 * requires a module. The constructor stores it, and initialize wires a chain of Providers, most of
 * them wrapped in DoubleCheck so each yields one lazily created instance for the component's
 * lifetime. Each public inject method forwards to a private helper, which sets fields through the
 * matching Injector classes. Shared singletons come from the Providers, while view model factories
 * and small helpers are built fresh by create methods on every injection.
 */
package app.di2;

import android.content.SharedPreferences;
import android.content.res.Resources;

import app.about.AboutFragment;
import app.about.AboutFragmentInjector;
import app.about.AboutViewModelFactory;
import app.bridge.api.BridgeContentApi;
import app.favourites.mapper.FavouriteItemMapper;
import app.favourites.mapper.FavouriteItemMapperFactory;
import app.favourites.mapper.FavouritesRepository;
import app.favourites.mapper.FavouritesRepositoryFactory;
import app.feed.HomeFragment;
import app.feed.HomeFragmentInjector;
import app.feed.HomeViewModelFactory;
import app.fixtures.FixturesFragment;
import app.fixtures.FixturesFragmentInjector;
import app.fixtures.FixturesViewModelFactory;
import app.football.match.MatchDataSource;
import app.football.match.MatchDataSourceFactory;
import app.hive.login.HiveLiveLoginDialog;
import app.hive.login.HiveLiveLoginDialogInjector;
import app.garremex.GarreMexFragment2;
import app.garremex.GarreMexFragment2Injector;
import app.garremex.MatchViewModelFactory;
import app.media.state.NavControlsStore;
import app.media.state.NavControlsStoreFactory;
import app.media.state.NavigationEventBus;
import app.media.state.NavigationEventBusFactory;
import app.media.state.PreferencesStore;
import app.model.HandlerBinder;
import app.model.MapFragment;
import app.more.MoreMenuFragment;
import app.more.MoreMenuFragmentInjector;
import app.more.MoreMenuViewModelFactory;
import app.navigation.NavigationViewModelFactory;
import app.navigation.WelcomeActivityInjector;
import app.travel2.TravelContentProvider;
import application.AppInjector;
import auth4.AuthRepository;
import base.BaseFragmentInjector;
import competitions.CompetitionFilters;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import evderel.EvdeRelFragment;
import evderel.EvdeRelFragmentInjector;
import evderel.OnboardingViewModelFactory;
import filters.FeedMapper;
import javax.inject.Provider;
import news.feed.FeedBuilder;
import news.feed.FixtureCache;
import news.feed.FixtureCacheFactory;
import notifications2.NotificationChecker;
import onboarding.favouriteteam.FavouriteInternationalTeamFragment;
import onboarding.favouriteteam.FavouriteInternationalTeamFragmentInjector;
import onboarding.favouriteteam.FavouriteInternationalTeamViewModelFactory;
import players.PlayerProfileFragment;
import players.PlayerProfileFragmentInjector;
import players.PlayerProfileViewModelFactory;
import players.SquadFragment;
import players.SquadFragmentInjector;
import polls.PollsContainerFragment;
import polls.PollsContainerFragmentInjector;
import signin.viewmodel.MainActivityInjector;
import signin.viewmodel.SignInViewModelFactory;
import ticketing.TicketingFragment;
import ticketing.TicketingFragmentInjector;
import tracked.TrackedFragment;
import tracked.TrackedFragmentInjector;
import tracking2.TrackingHelper;
import tracking2.TrackingHelperFactory;
import ui.settings.SettingsFragment;
import ui.settings.SettingsFragmentInjector;
import ui.settings.SettingsViewModelFactory;
import welcome.WelcomeFragment;
import welcome.WelcomeFragmentInjector;
import welcome.WelcomeViewModelFactory;

import com.cysanix.football.watford.App;
import com.cysanix.football.watford.data.onboarding.OnboardingService;
import com.cysanix.football.watford.ui.main.MainActivity;
import com.cysanix.football.watford.ui.onboarding.start.WelcomeActivity;
import com.cysanix.fs.motm.data.motm.MotmRepository;
import com.cysanix.opta.football.match.main.data.FootballMatchRepository;
import com.cysanix.tracker.core.TrackingBroadcaster;
import com.cysanix.video.stream.core.StreamNewFlowViewModelFactory;
import com.cysanix.video.stream.core.data.main.LiveStreamRepository;

public final class AppComponentImpl implements Injector {
  /**
   * The Provider fields are assigned once in initialize and read by the helpers below. Several
   * names do not match their types, so go by the type parameter: appSettings supplies the
   * TrackingHelper, sessionManager the NavigationEventBus, networkMonitor the NavControlsStore,
   * and so on.
   */
  private Provider<TrackingBroadcaster> trackingBroadcaster;

  private Provider<TrackingHelper> appSettings;

  private Provider<SharedPreferences> sharedPreferences;

  private Provider<NavigationEventBus> sessionManager;

  private Provider<NavControlsStore> networkMonitor;

  private Provider<BridgeContentApi> apiClient;

  private Provider<StreamNewFlowViewModelFactory> streamViewModelFactory;

  private Provider<FixtureCache> analyticsTracker;

  private Provider<LiveStreamRepository> liveStreamRepository;

  /**
   * baseUrl is only passed into FavouritesRepositoryFactory in initialize; no other method reads
   * it.
   */
  private Provider<String> baseUrl;

  private Provider<FavouritesRepository> authRepository;

  private Provider<OnboardingService> onboardingService;

  private Provider<FavouriteItemMapper> tokenStore;

  private Provider<Resources> resources;

  private Provider<AuthRepository> matchCache;

  private Provider<FootballMatchRepository> footballMatchRepository;

  private Provider<MatchDataSource> sponsorRepository;

  private Provider<MotmRepository> motmRepository;

  /**
   * Kept for the create helpers and inject methods, which call the module-based factories such as
   * IoSchedulerFactory.create(module) on every use instead of going through a cached Provider.
   */
  private final AppModule module;

  /**
   * Builds a new SignInViewModelFactory on every call. It combines the shared NavigationEventBus
   * and NavControlsStore with a new PreferencesStore and the module's force-onboarding flag, so
   * HomeFragment and MainActivity each get their own instance.
   */
  private SignInViewModelFactory createPlayerPresenter() {
    return new SignInViewModelFactory(sessionManager.get(), IoSchedulerFactory.create(module), BackgroundSchedulerFactory.create(module), networkMonitor.get(), createAppSettingsStore(), module.isForceOnboarding());
  }

  /**
   * Takes nine dependencies: four from DoubleCheck providers (the event bus, the match data source
   * held in sponsorRepository, motmRepository and apiClient), a fresh FeedMapper, and two
   * schedulers, an API key and a URL from the module factories.
   */
  private MatchViewModelFactory createStatsPresenter() {
    return new MatchViewModelFactory(sessionManager.get(), sponsorRepository.get(), motmRepository.get(), apiClient.get(), createPlaybackConfig(), IoSchedulerFactory.create(module), BackgroundSchedulerFactory.create(module), ApiKeyFactory.create(module), UrlFactory.create(module));
  }

  /**
   * The second argument is a TravelContentProvider from createStatsService, which is new on each
   * call.
   */
  private MoreMenuViewModelFactory createCommentsPresenter() {
    return new MoreMenuViewModelFactory(sessionManager.get(), createStatsService());
  }

  /**
   * Reads Resources through ResourcesFactory.provideResources(module) directly, not through the
   * resources Provider field, so each FeedMapper gets the value at call time.
   */
  private FeedMapper createPlaybackConfig() {
    return new FeedMapper(ResourcesFactory.provideResources(module));
  }

  /**
   * Unlike createStatsPresenter, this factory takes no URL and no event bus.
   */
  private PlayerProfileViewModelFactory createFixturesPresenter() {
    return new PlayerProfileViewModelFactory(apiClient.get(), IoSchedulerFactory.create(module), BackgroundSchedulerFactory.create(module), ApiKeyFactory.create(module));
  }

  /**
   * Every call wraps the single SharedPreferences instance in a new PreferencesStore. For example,
   * injecting FavouriteInternationalTeamFragment builds one for its view model factory.
   */
  private PreferencesStore createAppSettingsStore() {
    return new PreferencesStore(sharedPreferences.get());
  }

  /**
   * The only dependency is a Context from the module, so SettingsViewModelFactory gets a new
   * NotificationChecker each time.
   */
  private NotificationChecker createLineupService() {
    return new NotificationChecker(ContextFactory.create(module));
  }

  private SettingsViewModelFactory createHighlightsRepository() {
    return new SettingsViewModelFactory(createLineupService(), sessionManager.get());
  }

  /**
   * Built for each WelcomeActivity injection from the event bus and a new PreferencesStore.
   */
  private NavigationViewModelFactory createNewsPresenter() {
    return new NavigationViewModelFactory(sessionManager.get(), createAppSettingsStore());
  }

  private TravelContentProvider createStatsService() {
    return new TravelContentProvider(ResourcesFactory.provideResources(module));
  }

  /**
   * matchCache supplies the shared AuthRepository here.
   */
  private WelcomeViewModelFactory createTableRepository() {
    return new WelcomeViewModelFactory(sessionManager.get(), matchCache.get());
  }

  /**
   * Order matters: each call reads the Provider fields at that moment, so a factory must be
   * created after the fields it takes. trackingBroadcaster must come before appSettings;
   * matchCache, onboardingService and baseUrl before authRepository; resources before tokenStore;
   * and footballMatchRepository before sponsorRepository. Reordering would hand a factory a null
   * Provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    // DoubleCheck.provider memoizes: the first get builds the object and later gets return it, so
    // every injection in this component shares one TrackingBroadcaster.
    this.trackingBroadcaster = DoubleCheck.provider(TrackingBroadcasterFactory.create(appModuleParam));
    this.appSettings = DoubleCheck.provider(TrackingHelperFactory.create(trackingBroadcaster));
    this.sharedPreferences = DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam));
    this.sessionManager = DoubleCheck.provider(NavigationEventBusFactory.create());
    this.networkMonitor = DoubleCheck.provider(NavControlsStoreFactory.create());
    this.streamViewModelFactory = DoubleCheck.provider(StreamViewModelFactoryProvider.create(appModuleParam));
    this.apiClient = DoubleCheck.provider(BridgeConfigFactory.create(appModuleParam));
    this.analyticsTracker = DoubleCheck.provider(FixtureCacheFactory.create());
    this.liveStreamRepository = DoubleCheck.provider(LiveStreamRepositoryFactory.create(appModuleParam));
    this.matchCache = DoubleCheck.provider(ConfigFactory.create(appModuleParam));
    this.onboardingService = DoubleCheck.provider(OnboardingServiceFactory.create(appModuleParam));
    // Not scoped: a fresh value is provided on every request.
    this.baseUrl = EndpointFactory.create(appModuleParam);
    this.authRepository = DoubleCheck.provider(FavouritesRepositoryFactory.create(matchCache, onboardingService, baseUrl));
    // Like baseUrl, resources is not wrapped in DoubleCheck. tokenStore, which holds the mapper
    // built from it, is wrapped, so the FavouriteItemMapper is still created once.
    this.resources = ResourcesFactory.create(appModuleParam);
    this.tokenStore = DoubleCheck.provider(FavouriteItemMapperFactory.create(resources));
    this.footballMatchRepository = DoubleCheck.provider(FootballMatchRepositoryFactory.create(appModuleParam));
    this.sponsorRepository = DoubleCheck.provider(MatchDataSourceFactory.create(footballMatchRepository));
    this.motmRepository = DoubleCheck.provider(MotmRepositoryFactory.create(appModuleParam));
  }

  /**
   * The fragment helpers below follow one pattern. BaseFragmentInjector sets the shared
   * NavControlsStore, then the class's own injector sets the shared TrackingHelper and, where
   * present, a view model factory built fresh for that injection. Each helper returns the instance
   * it was given, which the public methods ignore.
   */
  private AboutFragment injectNewsFragment(AboutFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    AboutFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    AboutFragmentInjector.injectViewModelFactory(instance, createNewsService());
    return instance;
  }

  /**
   * The App receives the same TrackingHelper singleton the screens get, plus its own new
   * PreferencesStore.
   */
  private App injectApplication(App instance) {
    AppInjector.injectTrackingHelper(instance, appSettings.get());
    AppInjector.injectPreferencesStore(instance, createAppSettingsStore());
    return instance;
  }

  private FavouriteInternationalTeamFragment injectLiveFragment(
      FavouriteInternationalTeamFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    FavouriteInternationalTeamFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    FavouriteInternationalTeamFragmentInjector.injectViewModelFactory(instance, createLiveProvider());
    return instance;
  }

  private EvdeRelFragment injectMatchFragment(EvdeRelFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    EvdeRelFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    EvdeRelFragmentInjector.injectViewModelFactory(instance, createMatchProvider());
    return instance;
  }

  private FixturesFragment injectTableFragment(FixturesFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    FixturesFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    FixturesFragmentInjector.injectViewModelFactory(instance, createTableSource());
    return instance;
  }

  /**
   * HomeFragment takes the most wiring: a fresh HomeViewModelFactory built from twelve
   * dependencies, the shared StreamNewFlowViewModelFactory, and a fresh SignInViewModelFactory
   * separate from the one MainActivity receives.
   */
  private HomeFragment injectVideoActivity(HomeFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    HomeFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    HomeFragmentInjector.injectViewModelFactory(instance, createVideoController());
    HomeFragmentInjector.injectStreamViewModelFactory(instance, streamViewModelFactory.get());
    HomeFragmentInjector.injectSignInViewModelFactory(instance, createPlayerPresenter());
    return instance;
  }

  /**
   * The dialog gets only the shared NavigationEventBus and does not go through
   * BaseFragmentInjector.
   */
  private HiveLiveLoginDialog injectHiveLoginDialog(HiveLiveLoginDialog instance) {
    HiveLiveLoginDialogInjector.injectNavigationEventBus(instance, sessionManager.get());
    return instance;
  }

  /**
   * MainActivity shares streamViewModelFactory with HomeFragment, since that Provider is memoized,
   * but its SignInViewModelFactory is a new object.
   */
  private MainActivity injectMainActivity2(MainActivity instance) {
    MainActivityInjector.injectTrackingHelper(instance, appSettings.get());
    MainActivityInjector.injectSignInViewModelFactory(instance, createPlayerPresenter());
    MainActivityInjector.injectStreamViewModelFactory(instance, streamViewModelFactory.get());
    return instance;
  }

  /**
   * The TrackingHelper reaches MapFragment through HandlerBinder.bindHandler instead of a
   * per-class injector, and no view model factory is set.
   */
  private MapFragment injectPlayerDialogFragment(MapFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    HandlerBinder.bindHandler(instance, appSettings.get());
    return instance;
  }

  private GarreMexFragment2 injectPlayerFragment(GarreMexFragment2 instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    GarreMexFragment2Injector.injectTrackingHelper(instance, appSettings.get());
    GarreMexFragment2Injector.injectViewModelFactory(instance, createStatsPresenter());
    return instance;
  }

  private MoreMenuFragment injectCommentsFragment(MoreMenuFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    MoreMenuFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    MoreMenuFragmentInjector.injectViewModelFactory(instance, createCommentsPresenter());
    return instance;
  }

  private PlayerProfileFragment injectFixturesFragment(PlayerProfileFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    PlayerProfileFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    PlayerProfileFragmentInjector.injectViewModelFactory(instance, createFixturesPresenter());
    return instance;
  }

  /**
   * ContentSettingsFactory.create(module) is called on each injection; no Provider field holds
   * content settings.
   */
  private PollsContainerFragment injectHighlightsFragment(PollsContainerFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    PollsContainerFragmentInjector.injectContentSettings(instance, ContentSettingsFactory.create(module));
    PollsContainerFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    return instance;
  }

  private SettingsFragment injectHighlightsFragment2(SettingsFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    SettingsFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    SettingsFragmentInjector.injectViewModelFactory(instance, createHighlightsRepository());
    return instance;
  }

  /**
   * Only the two shared base dependencies are set; TicketingFragment below gets the same pair.
   */
  private TrackedFragment injectStreamFragment(TrackedFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    TrackedFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    return instance;
  }

  /**
   * Besides the base pair, SquadFragment gets the NavigationEventBus, the same instance the dialog
   * and the view model factories use.
   */
  private SquadFragment injectFixtureHolderView(SquadFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    SquadFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    SquadFragmentInjector.injectNavigationEventBus(instance, sessionManager.get());
    return instance;
  }

  private TicketingFragment injectPollFragment(TicketingFragment instance) {
    BaseFragmentInjector.injectNavControlsStore(instance, networkMonitor.get());
    TicketingFragmentInjector.injectTrackingHelper(instance, appSettings.get());
    return instance;
  }

  /**
   * WelcomeActivity and WelcomeFragment get only a view model factory, with no NavControlsStore or
   * TrackingHelper.
   */
  private WelcomeActivity injectWelcomeActivity2(WelcomeActivity instance) {
    WelcomeActivityInjector.injectViewModelFactory(instance, createNewsPresenter());
    return instance;
  }

  private WelcomeFragment injectTableHolderView(WelcomeFragment instance) {
    WelcomeFragmentInjector.injectViewModelFactory(instance, createTableRepository());
    return instance;
  }

  /**
   * Entry point for creating the component: call module, then build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unlike most factories here, this one needs only the TrackingHelper.
   */
  private AboutViewModelFactory createNewsService() {
    return new AboutViewModelFactory(appSettings.get());
  }

  /**
   * This factory and the one below take the same six dependencies in the same order, but they are
   * distinct types built separately. Both share the authRepository and tokenStore singletons.
   */
  private FavouriteInternationalTeamViewModelFactory createLiveProvider() {
    return new FavouriteInternationalTeamViewModelFactory(authRepository.get(), sessionManager.get(), tokenStore.get(), createAppSettingsStore(), IoSchedulerFactory.create(module), BackgroundSchedulerFactory.create(module));
  }

  private OnboardingViewModelFactory createMatchProvider() {
    return new OnboardingViewModelFactory(authRepository.get(), sessionManager.get(), tokenStore.get(), createAppSettingsStore(), IoSchedulerFactory.create(module), BackgroundSchedulerFactory.create(module));
  }

  /**
   * FixturesFragment's factory gets the bus, a new CompetitionFilters and the TrackingHelper.
   */
  private FixturesViewModelFactory createTableSource() {
    return new FixturesViewModelFactory(sessionManager.get(), createFeedService(), appSettings.get());
  }

  /**
   * Like createPlaybackConfig and createStatsService, this reads Resources straight from the
   * module.
   */
  private CompetitionFilters createFeedService() {
    return new CompetitionFilters(ResourcesFactory.provideResources(module));
  }

  /**
   * new FeedBuilder() is constructed inline, so each HomeViewModelFactory gets its own, while
   * analyticsTracker holds the single FixtureCache.
   */
  private HomeViewModelFactory createVideoController() {
    return new HomeViewModelFactory(apiClient.get(), analyticsTracker.get(), FootballFixturesRepoFactory.create(module), new FeedBuilder(), createPlaybackConfig(), sessionManager.get(), appSettings.get(), ApiKeyFactory.create(module), KeyFactory.create(module), IoSchedulerFactory.create(module), BackgroundSchedulerFactory.create(module), liveStreamRepository.get());
  }

  /**
   * The public inject methods implement Injector, and each forwards to one private helper whose
   * name may not match the target type. For example, injectFragment goes to injectStreamFragment
   * for TrackedFragment.
   */
  @Override
  public void injectFragment(TrackedFragment fragment) {
    injectStreamFragment(fragment);
  }

  @Override
  public void injectAboutFragment(AboutFragment fragment) {
    injectNewsFragment(fragment);
  }

  @Override
  public void injectPlayerProfileFragment(PlayerProfileFragment fragment) {
    injectFixturesFragment(fragment);
  }

  @Override
  public void injectWelcomeActivity(WelcomeActivity activity) {
    injectWelcomeActivity2(activity);
  }

  @Override
  public void injectSquadFragment(SquadFragment fragment) {
    injectFixtureHolderView(fragment);
  }

  @Override
  public void injectTicketingFragment(TicketingFragment fragment) {
    injectPollFragment(fragment);
  }

  @Override
  public void injectHomeFragment(HomeFragment fragment) {
    injectVideoActivity(fragment);
  }

  @Override
  public void injectFavouriteInternationalTeamFragment(FavouriteInternationalTeamFragment fragment) {
    injectLiveFragment(fragment);
  }

  @Override
  public void injectWelcomeFragment(WelcomeFragment fragment) {
    injectTableHolderView(fragment);
  }

  @Override
  public void injectSettingsFragment(SettingsFragment fragment) {
    injectHighlightsFragment2(fragment);
  }

  @Override
  public void inject(HiveLiveLoginDialog dialog) {
    injectHiveLoginDialog(dialog);
  }

  @Override
  public void injectMainActivity(MainActivity activity) {
    injectMainActivity2(activity);
  }

  @Override
  public void injectMapFragment(MapFragment fragment) {
    injectPlayerDialogFragment(fragment);
  }

  @Override
  public void injectApp(App app) {
    injectApplication(app);
  }

  @Override
  public void injectFixturesFragment(FixturesFragment fragment) {
    injectTableFragment(fragment);
  }

  @Override
  public void injectGarreMexFragment2(GarreMexFragment2 fragment) {
    injectPlayerFragment(fragment);
  }

  @Override
  public void injectEvdeRelFragment(EvdeRelFragment fragment) {
    injectMatchFragment(fragment);
  }

  @Override
  public void injectPollsContainerFragment(PollsContainerFragment fragment) {
    injectHighlightsFragment(fragment);
  }

  @Override
  public void injectMoreMenuFragment(MoreMenuFragment fragment) {
    injectCommentsFragment(fragment);
  }

  /**
   * The module is stored before initialize runs. initialize uses the parameter, while the create
   * helpers read the field later.
   */
  private AppComponentImpl(final AppModule appModuleParam) {
    this.module = appModuleParam;
    initialize(appModuleParam);
  }

  /**
   * Collects the one required AppModule. A Builder can be used for several build calls, and each
   * call produces a separate component with its own singletons.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder module(AppModule module) {
      // A null module throws NullPointerException at once; calling again replaces the previous
      // module.
      this.appModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Injector build() {
      // Throws IllegalStateException if module was never called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new AppComponentImpl(appModule);
    }
  }
}
