/*
 * Builds one application-wide object graph from an Application instance and hands out injectors
 * that fill the fields of the app, its activities, the recording service, and their fragments and
 * dialogs. The Builder requires the Application. initialize then wires every shared provider in
 * dependency order, and most of them are wrapped in DoubleCheck or SingleCheck so one instance is
 * reused for the life of the component. Injecting the app installs DispatchingAndroidInjector maps
 * keyed by class. When a component is later injected, its class selects a provider that returns a
 * new factory; the factory is seeded with that instance and builds an inner injector, which sets
 * fields from the shared providers. The RecActivity and SettingsActivity injectors add their own
 * fragment maps, so fragments under those activities resolve through the activity-level graphs.
 */
package com.eltarel.recorder.capture.editor.di;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.SharedPreferences;

import com.eltarel.recorder.capture.editor.RecApp;
import com.eltarel.recorder.capture.editor.RecAppInjector;
import com.eltarel.recorder.capture.editor.RecService;
import com.eltarel.recorder.capture.editor.RecServiceInjector;
import com.eltarel.recorder.capture.editor.ads.AdBlockDetector;
import com.eltarel.recorder.capture.editor.ads.AdBlockDetectorFactory;
import com.eltarel.recorder.capture.editor.ads.AdBlockWarningActivity;
import com.eltarel.recorder.capture.editor.ads.AdBlockWarningActivityInjector;
import com.eltarel.recorder.capture.editor.ads.InterstitialAdActivity;
import com.eltarel.recorder.capture.editor.ads.InterstitialAdActivityInjector;
import com.eltarel.recorder.capture.editor.ads.InterstitialAdManager;
import com.eltarel.recorder.capture.editor.ads.InterstitialAdManagerFactory;
import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.BundleMapper;
import com.eltarel.recorder.capture.editor.analytics.mapper.BundleMapperProvider;
import com.eltarel.recorder.capture.editor.analytics.mapper.CrashlyticsMapper;
import com.eltarel.recorder.capture.editor.analytics.mapper.CrashlyticsMapperProvider;
import com.eltarel.recorder.capture.editor.data.events.DispatcherProvider;
import com.eltarel.recorder.capture.editor.data.events.MainThreadDispatcher;
import com.eltarel.recorder.capture.editor.data.logging.MessageSink;
import com.eltarel.recorder.capture.editor.data.preferences.ApplicationPreferencesFactory;
import com.eltarel.recorder.capture.editor.data.preferences.AutoRotateFactory;
import com.eltarel.recorder.capture.editor.data.preferences.CountdownFactory;
import com.eltarel.recorder.capture.editor.data.preferences.CountdownPreferenceFactory;
import com.eltarel.recorder.capture.editor.data.preferences.FileDescriptorFactory;
import com.eltarel.recorder.capture.editor.data.preferences.FinishedNotifFactory;
import com.eltarel.recorder.capture.editor.data.preferences.LogLevelFactory;
import com.eltarel.recorder.capture.editor.data.preferences.MinimiseFactory;
import com.eltarel.recorder.capture.editor.data.preferences.NotifStatusFactory;
import com.eltarel.recorder.capture.editor.data.preferences.ReadStringFactory;
import com.eltarel.recorder.capture.editor.data.preferences.ReadTextFactory;
import com.eltarel.recorder.capture.editor.data.preferences.RecordingNotifFactory;
import com.eltarel.recorder.capture.editor.data.preferences.RootFactory;
import com.eltarel.recorder.capture.editor.data.preferences.ScreenFactory;
import com.eltarel.recorder.capture.editor.data.preferences.ShakeFactory;
import com.eltarel.recorder.capture.editor.data.preferences.StorageLocationFactory;
import com.eltarel.recorder.capture.editor.data.preferences.TouchesFactory;
import com.eltarel.recorder.capture.editor.data.preferences.VersionCodeFactory;
import com.eltarel.recorder.capture.editor.di.activity.AdBlockWarningSubcomponent;
import com.eltarel.recorder.capture.editor.di.activity.InterstitialAdSubcomponent;
import com.eltarel.recorder.capture.editor.di.activity.RecActivitySubcomponent;
import com.eltarel.recorder.capture.editor.di.activity.RecShortcutLaunchSubcomponent;
import com.eltarel.recorder.capture.editor.di.activity.SettingsActivitySubcomponent;
import com.eltarel.recorder.capture.editor.di.dialog.DialogSubcomponent;
import com.eltarel.recorder.capture.editor.projection.AbstractRecorder;
import com.eltarel.recorder.capture.editor.projection.ConfigProviderFactory;
import com.eltarel.recorder.capture.editor.projection.Recorder;
import com.eltarel.recorder.capture.editor.projection.RecorderProviderFactory;
import com.eltarel.recorder.capture.editor.projection.ScreenrecordProviderFactory;
import com.eltarel.recorder.capture.editor.util.ShortcutLauncher;
import com.eltarel.recorder.capture.editor.util.ShortcutModule;
import com.eltarel.recorder.capture.editor.util.ui.HandlerFactory;
import com.eltarel.recorder.capture.editor.ui.RecActivity;
import com.eltarel.recorder.capture.editor.ui.RecActivityInjector;
import com.eltarel.recorder.capture.editor.ui.RecFragment;
import com.eltarel.recorder.capture.editor.ui.RecFragmentInjector;
import com.eltarel.recorder.capture.editor.ui.RecFragmentSubcomponent;
import com.eltarel.recorder.capture.editor.ui.RecShortcutLaunchActivity;
import com.eltarel.recorder.capture.editor.ui.RecShortcutLaunchActivityInjector;
import com.eltarel.recorder.capture.editor.ui.dialog.ProDialog;
import com.eltarel.recorder.capture.editor.ui.dialog.ProDialogInjector;
import com.eltarel.recorder.capture.editor.ui.prefs.SettingsActivity;
import com.eltarel.recorder.capture.editor.ui.prefs.SettingsActivityInjector;
import com.eltarel.recorder.capture.editor.ui.prefs.SettingsFragment;
import com.eltarel.recorder.capture.editor.ui.prefs.SettingsFragmentComponent;
import com.eltarel.recorder.capture.editor.ui.prefs.SettingsFragmentInjector;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerApplication;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.IntPreference;
import info.metadude.android.typedpreferences.StringPreference;

// Application-wide object graph plus the Android injectors for the activities, the service and the fragments.
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each subcomponent factory provider declared here returns a brand-new factory on every get(),
   * so one factory holds exactly one seeded instance and nothing carries over between injections.
   */
  private Provider<RecActivitySubcomponent.Builder.Factory> recActivityFactoryProvider;

  private Provider<RecShortcutLaunchSubcomponent.Builder.Factory> recShortcutLaunchFactoryProvider;

  private Provider<SettingsActivitySubcomponent.Builder.Factory> settingsActivityFactoryProvider;

  private Provider<AdBlockWarningSubcomponent.Builder.Factory> adBlockWarningFactoryProvider;

  private Provider<RecServiceSubcomponent.Builder.Factory> recServiceFactoryProvider;

  /**
   * Read by two maps: the app-level support fragment map and RecActivity's own fragment map.
   * ProDialog is therefore injected the same way whichever injector finds it.
   */
  private Provider<DialogSubcomponent.Builder.Factory> dialogFactoryProvider;

  /**
   * This and the next three preference providers are assigned at the very end of initialize. That
   * order works because they are read only inside inject methods, which run after construction has
   * finished.
   */
  private Provider<StringPreference> rootPreferenceProvider;

  private Provider<BooleanPreference> minimisePreferenceProvider;

  private Provider<StringPreference> fileDescriptorPreferenceProvider;

  private Provider<BooleanPreference> autoRotatePreferenceProvider;

  /**
   * Holds the single MainThreadDispatcher. RecActivity, RecFragment, the shortcut activity and the
   * service all receive this same instance. It is also passed into the Recorder and
   * AbstractRecorder factories, so every one of them talks to one dispatcher.
   */
  private Provider<MainThreadDispatcher> refWatcher;

  /**
   * Wraps the Application given to the Builder. Almost every other provider takes it as an input,
   * so it must be assigned before them.
   */
  private Provider<Application> applicationProvider;

  /**
   * One SharedPreferences instance, cached with DoubleCheck. Every preference factory below reads
   * from it together with applicationProvider.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<StringPreference> logLevelPreferenceProvider;

  /**
   * Stored without a caching wrapper, unlike its neighbours, so it is not memoized here. It is
   * handed as a provider to ConfigProviderFactory.
   */
  private ReadStringFactory prefsModule;

  private Provider<MessageSink> repositoryProvider;

  /**
   * SingleCheck caches the Recorder after the first get(). Unlike DoubleCheck it does not lock, so
   * racing first calls on different threads may build it more than once.
   */
  private Provider<Recorder> adManagerProvider;

  private Provider<BundleMapper> analyticsProvider;

  private Provider<CrashlyticsMapper> billingProvider;

  /**
   * The Tracker is the most widely injected object: the app, both ad-related activities,
   * RecActivity, SettingsFragment, the service and ProDialog all take it. DoubleCheck makes them
   * share one instance.
   */
  private Provider<Tracker> appPreferencesProvider;

  /**
   * Storage-location StringPreference. It is injected directly into the activities and
   * RecFragment, and also wrapped by fileStorageModule for the AbstractRecorder.
   */
  private Provider<StringPreference> fileStorageProvider;

  /**
   * Uncached wrapper around fileStorageProvider, passed only to ScreenrecordProviderFactory.
   */
  private ReadTextFactory fileStorageModule;

  private Provider<IntPreference> recorderProvider;

  /**
   * The AbstractRecorder depends on six other providers. RecActivity and the shortcut activity
   * receive it as their permission requester, and the service receives it as its recorder, so all
   * three share the instance SingleCheck has cached.
   */
  private Provider<AbstractRecorder> eventBusProvider;

  private Provider<ContentResolver> contentResolverProvider;

  /**
   * The AdBlockDetector is consumed only by interstitialAdLoaderProvider. Nothing injects it
   * directly.
   */
  private Provider<AdBlockDetector> adLoaderProvider;

  /**
   * InterstitialAdActivity gets the InterstitialAdManager eagerly. The service receives a Lazy
   * over this same provider, so the manager is not built just because the service was injected.
   */
  private Provider<InterstitialAdManager> interstitialAdLoaderProvider;

  private Provider<StringPreference> settingsProvider;

  /**
   * Uncached wrapper over the countdown StringPreference. The service is handed this object itself
   * rather than a value read at injection time.
   */
  private CountdownFactory settingsModule;

  /**
   * This and the next five BooleanPreference flags are DoubleCheck-cached and all go to the
   * service. The show-touches flag also goes to RecActivity and the shortcut activity.
   */
  private Provider<BooleanPreference> screenOffFlagProvider;

  private Provider<BooleanPreference> sensorFlagProvider;

  private Provider<BooleanPreference> showTouchesFlagProvider;

  private Provider<BooleanPreference> notificationFlagProvider;

  private Provider<BooleanPreference> scanFlagProvider;

  private Provider<BooleanPreference> tickerFlagProvider;

  private Provider<InterstitialAdSubcomponent.Builder.Factory> interstitialAdFactoryProvider;

  /**
   * Private, so the only route in is Builder.build, which has already checked that the Application
   * was supplied.
   */
  private DaggerAppComponent(Builder builder) {

    initialize(builder);
  }

  /**
   * Typical use: builder().application(app).build() returns the component, and then inject(app)
   * installs the per-type injectors.
   */
  public static AppComponent.AppComponentFactory builder() {
    return new Builder();
  }

  /**
   * Maps five activity classes to their factory providers. Injecting an activity whose class is
   * missing here through the app-level activity injector finds no factory.
   */
  @SuppressWarnings("unchecked")
  private Map<
          Class<? extends Activity>,
          Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // The raw Provider casts are required because Provider<X.Factory> is not a
    // Provider<AndroidInjector.Factory<? extends Activity>> under Java's invariant generics. The
    // unchecked warning is suppressed on the method.
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(5)
        .put(InterstitialAdActivity.class, (Provider) interstitialAdFactoryProvider)
        .put(RecActivity.class, (Provider) recActivityFactoryProvider)
        .put(RecShortcutLaunchActivity.class, (Provider) recShortcutLaunchFactoryProvider)
        .put(SettingsActivity.class, (Provider) settingsActivityFactoryProvider)
        .put(AdBlockWarningActivity.class, (Provider) adBlockWarningFactoryProvider)
        .build();
  }

  /**
   * Builds a fresh map and a fresh DispatchingAndroidInjector on every call. Only providers are
   * stored in the map, so no component instance is created here.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Empty map: no BroadcastReceiver can be injected through the app-level injector.
   */
  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
  }

  /**
   * Empty map for framework fragments. RecActivity, InterstitialAdActivity, AdBlockWarningActivity
   * and the shortcut activity use it. SettingsActivity replaces it with its own map containing
   * SettingsFragment.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
  }

  @SuppressWarnings("unchecked")
  private Map<
          Class<? extends Service>,
          Provider<AndroidInjector.Factory<? extends Service>>>
      getMapOfClassOfAndProviderOfFactoryOf3() {
    // RecService is the only service with a factory, so a singleton map is enough.
    return Collections.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>singletonMap(RecService.class, (Provider) recServiceFactoryProvider);
  }

  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf3());
  }

  /**
   * Empty map: no ContentProvider is injected through this component.
   */
  private DispatchingAndroidInjector<ContentProvider> getDispatchingAndroidInjectorOfContentProvider() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
  }

  @SuppressWarnings("unchecked")
  private Map<
          Class<? extends android.support.v4.app.Fragment>,
          Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
      getMapOfClassOfAndProviderOfFactoryOf5() {
    // The only support fragment known at app level is ProDialog. RecFragment can be injected only
    // through RecActivity's own map.
    return Collections.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>singletonMap(ProDialog.class, (Provider) dialogFactoryProvider);
  }

  /**
   * Used by InterstitialAdActivity, SettingsActivity, AdBlockWarningActivity and the shortcut
   * activity for their support fragments. It is also used as ProDialog's child fragment injector.
   */
  private DispatchingAndroidInjector<android.support.v4.app.Fragment> getDispatchingAndroidInjectorOfFragment2() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf5());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Assigned first because it needs no inputs, and the Recorder and AbstractRecorder providers
    // below take it.
    this.refWatcher = DoubleCheck.provider(DispatcherProvider.getInstance());
    this.applicationProvider = InstanceFactory.create(builder.application);
    // Every preference factory below reads from this SharedPreferences provider, so it must exist
    // before any of them.
    this.sharedPreferencesProvider = DoubleCheck.provider(ApplicationPreferencesFactory.create(applicationProvider));
    this.logLevelPreferenceProvider = DoubleCheck.provider(LogLevelFactory.create(sharedPreferencesProvider, applicationProvider));
    // Must be assigned before repositoryProvider, which receives it. A later assignment would pass
    // a null field into ConfigProviderFactory.
    this.prefsModule = ReadStringFactory.create(logLevelPreferenceProvider);
    this.repositoryProvider = DoubleCheck.provider(ConfigProviderFactory.create(applicationProvider, prefsModule));
    // The raw cast lets the MainThreadDispatcher provider fit the factory's parameter type.
    this.adManagerProvider = SingleCheck.provider(RecorderProviderFactory.create(applicationProvider, (Provider) refWatcher, repositoryProvider));
    this.analyticsProvider = SingleCheck.provider(BundleMapperProvider.getInstance());
    this.billingProvider = SingleCheck.provider(CrashlyticsMapperProvider.getInstance());
    // The Tracker is built from the Application and the two mappers, so those three providers must
    // already be set.
    this.appPreferencesProvider = DoubleCheck.provider(ServiceModule.create((Provider) applicationProvider, analyticsProvider, billingProvider));
    this.fileStorageProvider = DoubleCheck.provider(StorageLocationFactory.create(sharedPreferencesProvider, applicationProvider));
    this.fileStorageModule = ReadTextFactory.create(fileStorageProvider);
    this.recorderProvider = DoubleCheck.provider(VersionCodeFactory.create(sharedPreferencesProvider, applicationProvider));
    // This is the widest dependency point. All six inputs, including fileStorageModule and
    // recorderProvider, must be assigned above this line, or null fields would be handed to the
    // factory.
    this.eventBusProvider = SingleCheck.provider(ScreenrecordProviderFactory.create(applicationProvider, adManagerProvider, appPreferencesProvider, fileStorageModule, recorderProvider, (Provider) refWatcher));
    this.contentResolverProvider = DoubleCheck.provider(ContentModule.create((Provider) applicationProvider));
    this.adLoaderProvider = DoubleCheck.provider(AdBlockDetectorFactory.getInstance());
    // Reads adLoaderProvider and appPreferencesProvider, so both must precede it.
    this.interstitialAdLoaderProvider = SingleCheck.provider(InterstitialAdManagerFactory.create(applicationProvider, adLoaderProvider, appPreferencesProvider));
    this.settingsProvider = DoubleCheck.provider(CountdownPreferenceFactory.create(sharedPreferencesProvider, applicationProvider));
    // Depends on settingsProvider from the previous line.
    this.settingsModule = CountdownFactory.create(settingsProvider);
    this.screenOffFlagProvider = DoubleCheck.provider(ScreenFactory.create(sharedPreferencesProvider, applicationProvider));
    this.sensorFlagProvider = DoubleCheck.provider(ShakeFactory.create(sharedPreferencesProvider, applicationProvider));
    this.showTouchesFlagProvider = DoubleCheck.provider(TouchesFactory.create(sharedPreferencesProvider, applicationProvider));
    this.notificationFlagProvider = DoubleCheck.provider(RecordingNotifFactory.create(sharedPreferencesProvider, applicationProvider));
    this.scanFlagProvider = DoubleCheck.provider(FinishedNotifFactory.create(sharedPreferencesProvider, applicationProvider));
    this.tickerFlagProvider = DoubleCheck.provider(NotifStatusFactory.create(sharedPreferencesProvider, applicationProvider));
    // The factories are inner classes that read this component's fields only when they inject.
    // Creating these providers before the last preference providers are assigned therefore causes
    // no problem.
    this.interstitialAdFactoryProvider = new Provider<InterstitialAdSubcomponent.Builder.Factory>() {
      @Override
      public InterstitialAdSubcomponent.Builder.Factory get() {
        return new InterstitialAdFactory();
      }
    };
    this.recActivityFactoryProvider = new Provider<RecActivitySubcomponent.Builder.Factory>() {
      @Override
      public RecActivitySubcomponent.Builder.Factory get() {
        return new RecActivityFactory();
      }
    };
    this.recShortcutLaunchFactoryProvider = new Provider<RecShortcutLaunchSubcomponent.Builder.Factory>() {
      @Override
      public RecShortcutLaunchSubcomponent.Builder.Factory get() {
        return new RecShortcutLaunchFactory();
      }
    };
    this.settingsActivityFactoryProvider = new Provider<SettingsActivitySubcomponent.Builder.Factory>() {
      @Override
      public SettingsActivitySubcomponent.Builder.Factory get() {
        return new SettingsActivityFactory();
      }
    };
    this.adBlockWarningFactoryProvider = new Provider<AdBlockWarningSubcomponent.Builder.Factory>() {
      @Override
      public AdBlockWarningSubcomponent.Builder.Factory get() {
        return new AdBlockWarningFactory();
      }
    };
    this.recServiceFactoryProvider = new Provider<RecServiceSubcomponent.Builder.Factory>() {
      @Override
      public RecServiceSubcomponent.Builder.Factory get() {
        return new RecServiceFactory();
      }
    };
    this.dialogFactoryProvider = new Provider<DialogSubcomponent.Builder.Factory>() {
      @Override
      public DialogSubcomponent.Builder.Factory get() {
        return new DialogFactory();
      }
    };
    // These four preferences are needed only by activity, fragment and settings injection, never
    // by another provider in this method.
    this.rootPreferenceProvider = DoubleCheck.provider(RootFactory.create(sharedPreferencesProvider, applicationProvider));
    this.minimisePreferenceProvider = DoubleCheck.provider(MinimiseFactory.create(sharedPreferencesProvider, applicationProvider));
    this.fileDescriptorPreferenceProvider = DoubleCheck.provider(FileDescriptorFactory.create(sharedPreferencesProvider, applicationProvider));
    this.autoRotatePreferenceProvider = DoubleCheck.provider(AutoRotateFactory.create(sharedPreferencesProvider, applicationProvider));
  }

  /**
   * RecApp injection does everything the DaggerApplication overload does and additionally sets the
   * Tracker.
   */
  @Override
  public void inject(RecApp app) {
    injectApplication(app);
  }

  /**
   * For a plain DaggerApplication, only the five dispatching injectors and the support fragment
   * injector are set.
   */
  @Override
  public void inject(DaggerApplication daggerApplication) {
    injectSupportApplication(daggerApplication);
  }

  /**
   * Sets the five framework injectors, then marks the app injected, then sets the support fragment
   * injector and finally the Tracker. Each dispatching injector is freshly built from this
   * component's maps.
   */
  private RecApp injectApplication(RecApp instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, getDispatchingAndroidInjectorOfContentProvider());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    // Written fully qualified because the support library's DaggerApplication_MembersInjector
    // shares its simple name with the imported dagger.android one.
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
    // Calls get() on the DoubleCheck provider, so the app holds the same Tracker every other
    // component receives.
    RecAppInjector.injectAnalytics(instance, appPreferencesProvider.get());
    return instance;
  }

  /**
   * Same sequence as injectApplication minus the Tracker step. It returns the instance it was
   * given.
   */
  private DaggerApplication injectSupportApplication(DaggerApplication instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, getDispatchingAndroidInjectorOfContentProvider());
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
    return instance;
  }

  /**
   * Holds the Application until build. One Builder can create a component only after application
   * has been called.
   */
  private static final class Builder implements AppComponent.AppComponentFactory {
    private Application application;

    @Override
    public AppComponent.AppComponentFactory application(Application application) {
      setApplication(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Catches a Builder whose application was never called. A null argument has already been
      // rejected by setApplication.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder setApplication(Application application) {
      // Preconditions.checkNotNull rejects null immediately with a NullPointerException, so bad
      // input fails at the setter rather than at build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * Each factory below follows the same contract. seedInstance stores the component to be injected
   * and rejects null. build throws IllegalStateException if nothing was seeded, and otherwise
   * returns the matching members injector.
   */
  private final class InterstitialAdFactory extends InterstitialAdSubcomponent.Builder.Factory {
    private InterstitialAdActivity activity;

    @Override
    public InterstitialAdSubcomponent.Builder build() {
      if (activity == null) {
        throw new IllegalStateException(InterstitialAdActivity.class.getCanonicalName() + " must be set");
      }
      return new InterstitialAdMembersInjector(this);
    }

    @Override
    public void seedInstance(InterstitialAdActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * RecActivityMembersInjector reads the seeded activity to build its activity-scoped providers,
   * so the seed matters beyond the null check.
   */
  private final class RecActivityFactory extends RecActivitySubcomponent.Builder.Factory {
    private RecActivity activity;

    @Override
    public RecActivitySubcomponent.Builder build() {
      if (activity == null) {
        throw new IllegalStateException(RecActivity.class.getCanonicalName() + " must be set");
      }
      return new RecActivityMembersInjector(this);
    }

    @Override
    public void seedInstance(RecActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * As with RecActivityFactory, the seeded shortcut activity feeds the injector's own
   * ShortcutLauncher provider.
   */
  private final class RecShortcutLaunchFactory extends RecShortcutLaunchSubcomponent.Builder.Factory {
    private RecShortcutLaunchActivity activity;

    @Override
    public RecShortcutLaunchSubcomponent.Builder build() {
      if (activity == null) {
        throw new IllegalStateException(RecShortcutLaunchActivity.class.getCanonicalName() + " must be set");
      }
      return new RecShortcutLaunchMembersInjector(this);
    }

    @Override
    public void seedInstance(RecShortcutLaunchActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class SettingsActivityFactory extends SettingsActivitySubcomponent.Builder.Factory {
    private SettingsActivity activity;

    @Override
    public SettingsActivitySubcomponent.Builder build() {
      if (activity == null) {
        throw new IllegalStateException(SettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingsActivityMembersInjector(this);
    }

    @Override
    public void seedInstance(SettingsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class AdBlockWarningFactory extends AdBlockWarningSubcomponent.Builder.Factory {
    private AdBlockWarningActivity activity;

    @Override
    public AdBlockWarningSubcomponent.Builder build() {
      if (activity == null) {
        throw new IllegalStateException(AdBlockWarningActivity.class.getCanonicalName() + " must be set");
      }
      return new AdBlockWarningMembersInjector(this);
    }

    @Override
    public void seedInstance(AdBlockWarningActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Factory for the service map. Each RecService injection gets a new factory through
   * recServiceFactoryProvider.
   */
  private final class RecServiceFactory extends RecServiceSubcomponent.Builder.Factory {
    private RecService service;

    @Override
    public RecServiceSubcomponent.Builder build() {
      if (service == null) {
        throw new IllegalStateException(RecService.class.getCanonicalName() + " must be set");
      }
      return new RecServiceMembersInjector(this);
    }

    @Override
    public void seedInstance(RecService service) {
      this.service = Preconditions.checkNotNull(service);
    }
  }

  /**
   * Reached from both the app-level support map and RecActivity's map, which share
   * dialogFactoryProvider.
   */
  private final class DialogFactory extends DialogSubcomponent.Builder.Factory {
    private ProDialog dialog;

    @Override
    public DialogSubcomponent.Builder build() {
      if (dialog == null) {
        throw new IllegalStateException(ProDialog.class.getCanonicalName() + " must be set");
      }
      return new DialogMembersInjector(this);
    }

    @Override
    public void seedInstance(ProDialog dialog) {
      this.dialog = Preconditions.checkNotNull(dialog);
    }
  }

  /**
   * Keeps no state of its own. All values come from the outer component's providers.
   */
  private final class InterstitialAdMembersInjector implements InterstitialAdSubcomponent.Builder {
    @SuppressWarnings("unused")
    private InterstitialAdMembersInjector(InterstitialAdFactory builder) {}

    @Override
    public void inject(InterstitialAdActivity arg0) {
      injectInterstitialAd(arg0);
    }

    private InterstitialAdActivity injectInterstitialAd(InterstitialAdActivity instance) {
      // Both fragment injectors come from the app-level maps: the support map holds only
      // ProDialog, and the framework map is empty.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The first get() here may create the InterstitialAdManager, which in turn needs the
      // AdBlockDetector and Tracker.
      InterstitialAdActivityInjector.injectAdManager(instance, interstitialAdLoaderProvider.get());
      InterstitialAdActivityInjector.injectAnalytics(instance, appPreferencesProvider.get());
      return instance;
    }
  }

  /**
   * A per-activity graph. Each RecActivity injection creates one of these, with its own cached
   * ShortcutLauncher and its own support fragment map.
   */
  private final class RecActivityMembersInjector implements RecActivitySubcomponent.Builder {
    private Provider<RecFragmentSubcomponent.Builder.Factory> fragmentFactoryProvider;

    private Provider<RecActivity> activityProvider;

    /**
     * DoubleCheck caches only within this injector instance, so every injected RecActivity gets
     * its own ShortcutLauncher.
     */
    private Provider<ShortcutLauncher> shortcutLauncherProvider;

    private RecActivityMembersInjector(RecActivityFactory factory) {

      initialize(factory);
    }

    @SuppressWarnings("unchecked")
    private Map<
                Class<? extends android.support.v4.app.Fragment>,
                Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
            getMapProviderFactoryOfClassOfAndFactoryOf() {
      // Two entries. ProDialog uses the outer dialogFactoryProvider, and RecFragment uses this
      // activity's fragmentFactoryProvider.
      return MapBuilder.<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>newMapBuilder(2)
          .put(ProDialog.class, (Provider) dialogFactoryProvider)
          .put(RecFragment.class, (Provider) fragmentFactoryProvider)
          .build();
    }

    /**
     * Shares its name with the outer method but returns a support fragment injector built from
     * this activity's map. The outer framework-fragment method has to be reached through
     * DaggerAppComponent.this.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapProviderFactoryOfClassOfAndFactoryOf());
    }

    @SuppressWarnings("unchecked")
    private void initialize(RecActivityFactory factory) {
      // RecFragmentFactory is an inner class of this injector, so RecFragments injected through it
      // see this activity's graph and maps.
      this.fragmentFactoryProvider = new Provider<RecFragmentSubcomponent.Builder.Factory>() {
        @Override
        public RecFragmentSubcomponent.Builder.Factory get() {
          return new RecFragmentFactory();
        }
      };
      // The seeded activity must be wrapped before the next line, because ShortcutModule takes
      // this provider.
      this.activityProvider = InstanceFactory.create(factory.activity);
      this.shortcutLauncherProvider = DoubleCheck.provider(ShortcutModule.create((Provider) activityProvider));
    }

    @Override
    public void inject(RecActivity arg0) {
      injectRecActivity(arg0);
    }

    private RecActivity injectRecActivity(RecActivity instance) {
      // Calls the inner method, so RecActivity's support fragments can be RecFragment or
      // ProDialog.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Explicitly calls the outer framework-fragment injector, whose map is empty. The inner
      // method of the same name would return the wrong injector type here.
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      RecActivityInjector.setBus(instance, refWatcher.get());
      // The permission requester is the shared AbstractRecorder, the same object the service
      // receives as its recorder.
      RecActivityInjector.setPermissionRequester(instance, eventBusProvider.get());
      RecActivityInjector.setShortcutLauncher(instance, shortcutLauncherProvider.get());
      // A Handler is obtained on every injection. No provider caches it in this component.
      RecActivityInjector.setMessageDialogHandler(instance, HandlerFactory.obtainHandler());
      RecActivityInjector.setAnalytics(instance, appPreferencesProvider.get());
      RecActivityInjector.setRootPreference(instance, rootPreferenceProvider.get());
      RecActivityInjector.setMinimisePreference(instance, minimisePreferenceProvider.get());
      RecActivityInjector.setStorageLocationPreference(instance, fileStorageProvider.get());
      RecActivityInjector.setFileDescriptorPreference(instance, fileDescriptorPreferenceProvider.get());
      RecActivityInjector.setShowTouchesPreference(instance, showTouchesFlagProvider.get());
      return instance;
    }

    private final class RecFragmentMembersInjector implements RecFragmentSubcomponent.Builder {
      @SuppressWarnings("unused")
      private RecFragmentMembersInjector(RecFragmentFactory builder) {}

      @Override
      public void inject(RecFragment arg0) {
        injectRecFragment(arg0);
      }

      private RecFragment injectRecFragment(RecFragment instance) {
        // Child fragments of a RecFragment resolve through the owning activity's map, so they too
        // can be RecFragment or ProDialog.
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, RecActivityMembersInjector.this.getDispatchingAndroidInjectorOfFragment());
        RecFragmentInjector.setBus(instance, refWatcher.get());
        RecFragmentInjector.setAutoRotatePreference(instance, autoRotatePreferenceProvider.get());
        RecFragmentInjector.setStorageLocationPreference(instance, fileStorageProvider.get());
        RecFragmentInjector.setFileDescriptorPreference(instance, fileDescriptorPreferenceProvider.get());
        return instance;
      }
    }

    /**
     * Created fresh per RecFragment injection by fragmentFactoryProvider. build requires
     * seedInstance to have been called first.
     */
    private final class RecFragmentFactory extends RecFragmentSubcomponent.Builder.Factory {
      private RecFragment fragment;

      @Override
      public RecFragmentSubcomponent.Builder build() {
        if (fragment == null) {
          throw new IllegalStateException(RecFragment.class.getCanonicalName() + " must be set");
        }
        return new RecFragmentMembersInjector(this);
      }

      @Override
      public void seedInstance(RecFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }
  }

  /**
   * A per-activity graph that adds SettingsFragment as a framework android.app.Fragment. It needs
   * no activity-scoped providers, so the seeded activity is never read.
   */
  private final class SettingsActivityMembersInjector implements SettingsActivitySubcomponent.Builder {
    private Provider<SettingsFragmentComponent.Builder.BaseBuilder> fragmentFactoryProvider;

    private SettingsActivityMembersInjector(SettingsActivityFactory factory) {

      initialize(factory);
    }

    @SuppressWarnings("unchecked")
    private Map<
            Class<? extends Fragment>,
            Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      // The key is the framework Fragment type, so SettingsFragment is injected through the
      // framework fragment injector, not the support one.
      return Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(SettingsFragment.class, (Provider) fragmentFactoryProvider);
    }

    /**
     * Shadows the outer method of the same name and type, but its map contains SettingsFragment
     * where the outer one is empty.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    @SuppressWarnings("unchecked")
    private void initialize(SettingsActivityFactory factory) {
      this.fragmentFactoryProvider = new Provider<SettingsFragmentComponent.Builder.BaseBuilder>() {
        @Override
        public SettingsFragmentComponent.Builder.BaseBuilder get() {
          return new SettingsFragmentFactory();
        }
      };
    }

    @Override
    public void inject(SettingsActivity arg0) {
      injectSettingsActivity(arg0);
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      // Support fragments use the app-level map, which holds only ProDialog.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
      // Resolves to the inner method, which is how SettingsFragment becomes injectable under this
      // activity.
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      SettingsActivityInjector.injectFileDescriptorPreference(instance, fileDescriptorPreferenceProvider.get());
      return instance;
    }

    private final class SettingsFragmentMembersInjector implements SettingsFragmentComponent.Builder {
      @SuppressWarnings("unused")
      private SettingsFragmentMembersInjector(SettingsFragmentFactory builder) {}

      @Override
      public void inject(SettingsFragment arg0) {
        injectSettingsFragment(arg0);
      }

      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        // The Tracker and file-descriptor preference come from cached outer providers, so
        // SettingsFragment shares them with SettingsActivity and the rest of the app.
        SettingsFragmentInjector.injectTracker(instance, appPreferencesProvider.get());
        SettingsFragmentInjector.injectFileDescriptorPreference(instance, fileDescriptorPreferenceProvider.get());
        return instance;
      }
    }

    /**
     * Created anew per SettingsFragment injection. build throws IllegalStateException when no
     * fragment was seeded.
     */
    private final class SettingsFragmentFactory extends SettingsFragmentComponent.Builder.BaseBuilder {
      private SettingsFragment fragment;

      @Override
      public SettingsFragmentComponent.Builder build() {
        if (fragment == null) {
          throw new IllegalStateException(SettingsFragment.class.getCanonicalName() + " must be set");
        }
        return new SettingsFragmentMembersInjector(this);
      }

      @Override
      public void seedInstance(SettingsFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }
  }

  private final class AdBlockWarningMembersInjector implements AdBlockWarningSubcomponent.Builder {
    @SuppressWarnings("unused")
    private AdBlockWarningMembersInjector(AdBlockWarningFactory builder) {}

    @Override
    public void inject(AdBlockWarningActivity arg0) {
      injectAdBlockWarning(arg0);
    }

    /**
     * Sets the two app-level fragment injectors and then the shared Tracker. Nothing
     * activity-specific is built.
     */
    private AdBlockWarningActivity injectAdBlockWarning(AdBlockWarningActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      AdBlockWarningActivityInjector.injectAnalytics(instance, appPreferencesProvider.get());
      return instance;
    }
  }

  /**
   * Mirrors RecActivity's injector for the shortcut entry point, but has no fragment map of its
   * own. Its fragments go through the app-level maps.
   */
  private final class RecShortcutLaunchMembersInjector implements RecShortcutLaunchSubcomponent.Builder {
    private Provider<RecShortcutLaunchActivity> activityProvider;

    private Provider<ShortcutLauncher> shortcutLauncherProvider;

    private RecShortcutLaunchMembersInjector(RecShortcutLaunchFactory factory) {

      initialize(factory);
    }

    @SuppressWarnings("unchecked")
    private void initialize(RecShortcutLaunchFactory factory) {
      // Wraps the seeded shortcut activity, which must be in place before ShortcutModule reads it
      // on the next line.
      this.activityProvider = InstanceFactory.create(factory.activity);
      // DoubleCheck here gives each injected shortcut activity its own ShortcutLauncher, separate
      // from any RecActivity's.
      this.shortcutLauncherProvider = DoubleCheck.provider(ShortcutModule.create((Provider) activityProvider));
    }

    @Override
    public void inject(RecShortcutLaunchActivity arg0) {
      injectRecShortcutLaunch(arg0);
    }

    private RecShortcutLaunchActivity injectRecShortcutLaunch(RecShortcutLaunchActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The same dispatcher and AbstractRecorder as RecActivity and the service, so a recording
      // started from a shortcut uses the shared objects.
      RecShortcutLaunchActivityInjector.setBus(instance, refWatcher.get());
      RecShortcutLaunchActivityInjector.setPermissionRequester(instance, eventBusProvider.get());
      RecShortcutLaunchActivityInjector.setShortcutLauncher(instance, shortcutLauncherProvider.get());
      // Receives the auto-rotate preference, which RecActivity does not get directly; in the
      // RecActivity flow that preference goes to RecFragment instead.
      RecShortcutLaunchActivityInjector.setAutoRotatePreference(instance, autoRotatePreferenceProvider.get());
      RecShortcutLaunchActivityInjector.setStorageLocationPreference(instance, fileStorageProvider.get());
      RecShortcutLaunchActivityInjector.setFileDescriptorPreference(instance, fileDescriptorPreferenceProvider.get());
      RecShortcutLaunchActivityInjector.setShowTouchesPreference(instance, showTouchesFlagProvider.get());
      return instance;
    }
  }

  private final class RecServiceMembersInjector implements RecServiceSubcomponent.Builder {
    @SuppressWarnings("unused")
    private RecServiceMembersInjector(RecServiceFactory builder) {}

    @Override
    public void inject(RecService arg0) {
      injectService(arg0);
    }

    /**
     * Fills the service's dependencies from outer providers. Everything except the countdown
     * wrapper and the Lazy ad manager is resolved eagerly here.
     */
    private RecService injectService(RecService instance) {
      RecServiceInjector.injectEventBus(instance, refWatcher.get());
      // The recorder is the shared AbstractRecorder, so the activities' permission requester and
      // the service's recorder are one object while SingleCheck's cache holds.
      RecServiceInjector.injectRecorder(instance, eventBusProvider.get());
      RecServiceInjector.injectContentResolver(instance, contentResolverProvider.get());
      // DoubleCheck.lazy defers the first get() of the InterstitialAdManager until the service
      // asks for it, and then keeps returning that value.
      RecServiceInjector.injectAds(instance, DoubleCheck.lazy(interstitialAdLoaderProvider));
      RecServiceInjector.injectAnalytics(instance, appPreferencesProvider.get());
      // Passes the uncached countdown wrapper itself rather than a value read now.
      RecServiceInjector.injectCountdownProvider(instance, settingsModule);
      // The six flags are BooleanPreference objects, not snapshots of their values.
      RecServiceInjector.injectScreenOffFlag(instance, screenOffFlagProvider.get());
      RecServiceInjector.injectShakeFlag(instance, sensorFlagProvider.get());
      RecServiceInjector.injectShowTouchesFlag(instance, showTouchesFlagProvider.get());
      RecServiceInjector.injectNotificationFlag(instance, notificationFlagProvider.get());
      RecServiceInjector.injectFinishedNotificationFlag(instance, scanFlagProvider.get());
      RecServiceInjector.injectTickerFlag(instance, tickerFlagProvider.get());
      return instance;
    }
  }

  private final class DialogMembersInjector implements DialogSubcomponent.Builder {
    @SuppressWarnings("unused")
    private DialogMembersInjector(DialogFactory builder) {}

    @Override
    public void inject(ProDialog arg0) {
      injectDialog(arg0);
    }

    private ProDialog injectDialog(ProDialog instance) {
      // Child fragments of ProDialog use the app-level support map, so the only child type that
      // can be injected is ProDialog itself.
      dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
      // The same Tracker instance the rest of the app receives, because appPreferencesProvider is
      // DoubleCheck-cached.
      ProDialogInjector.setTracker(instance, appPreferencesProvider.get());
      return instance;
    }
  }
}
