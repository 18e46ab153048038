/*
 * Builds a per-ad object graph on top of a parent RootComponent. The constructor assigns every
 * Dependency field in order, and each one is built from factories that take earlier fields or
 * parent members as inputs. Listener sets for failures, clicks, ad events, loads, metadata,
 * impressions, video, app events and reports merge parent-supplied contributors with local ones
 * through SetBuilders, and each set feeds one emitter. The load coordinator starts as a
 * DeferredDependency that the ad mappers receive, and it gets its delegate only after those
 * mappers exist. The overriding accessors read these fields, so they are meaningful only after the
 * constructor returns.
 */
package app.core;

import java.util.Set;

import org.json.JSONObject;

public final class AppComponent extends AdComponent {
    /**
     * Parent graph that supplies core, scheduler, appContext, trackers and the static listener
     * contributors read in the constructor.
     */
    public final RootComponent parent;
    public Dependency<RequestTracker> requestTracker;
    public Dependency<ServerResponse> serverResponse;

    public Dependency<JSONObject> configJson;
    public Dependency<ParsedConfig> parsedConfig;
    public Dependency<SettingsSource> settingsSource;
    public Dependency<JSONObject> settingsJson;
    public Dependency<JobRunner> jobRunner;
    public Dependency<ConfigFetcher> configFetcher;
    public Dependency<MessageGate> messageGate;
    public Dependency<SignalLoader> signalLoader;
    /**
     * Only the local failure contribution, built from signalLoader, the main executor and
     * settingsJson; failureListeners is the merged set that also holds the parent's two failure
     * collections.
     */
    public Dependency<Set<ListenerEntry<FailureListener>>> failureListenerSet;
    public Dependency<Set<ListenerEntry<FailureListener>>> failureListeners;

    public Dependency<FailureEmitter> failureEmitter;

    public Dependency<ResponseInfo> responseInfo;
    public Dependency<ListenerHub> listenerHub;
    public Dependency<ListenerEntry<ClickListener>> clickListenerEntry;
    public Dependency<Set<ListenerEntry<ClickListener>>> clickListeners;
    public Dependency<ClickEmitter> clickEmitter;
    public Dependency<ListenerEntry<AdEventListener>> adEventListenerEntry;
    public Dependency<Set<ListenerEntry<AdEventListener>>> adEventListeners;
    public Dependency<AdEventEmitter> adEventEmitter;
    /**
     * Local load-listener collection; loadListeners is the merged set that adds parent
     * contributors, the hub entry and the resolver entry.
     */
    public Dependency<Set<ListenerEntry<LoadListener>>> loadListenerSet;
    public Dependency<ListenerEntry<LoadListener>> loadListenerEntry;
    public Dependency<FormatInfo> formatInfo;
    public Dependency<FormatResolver> formatResolver;
    public Dependency<ListenerEntry<LoadListener>> resolverLoadListener;
    public Dependency<Set<ListenerEntry<LoadListener>>> loadListeners;
    public Dependency<LoadEmitter> loadEmitter;
    public Dependency<MetadataTracker> metadataTracker;
    public Dependency<ListenerEntry<MetadataListener>> metadataListenerEntry;
    public Dependency<Set<ListenerEntry<MetadataListener>>> metadataListeners;
    public Dependency<MetadataEmitter> metadataEmitter;
    public Dependency<ListenerEntry<ImpressionListener>> impressionListenerEntry ;
    public Dependency<Set<ListenerEntry<ImpressionListener>>> impressionListeners;
    public Dependency<ImpressionEmitter> impressionEmitter;
    public Dependency<ClickRelay> clickRelay;
    public Dependency<ListenerEntry<VideoListener>> videoListenerEntry;
    public Dependency<Set<ListenerEntry<VideoListener>>> videoListeners;
    public Dependency<VideoEmitter> videoEmitter;
    public Dependency<Set<ListenerEntry<AppEvents.Listener>>> appEventListeners;
    public Dependency<AppEventEmitter> appEventEmitter;
    public Dependency<NativeAssets> nativeAssets;
    public Dependency<AssetLoader> assetLoader;
    /**
     * Local report-listener collection; reportListeners merges it with the parent's
     * reportListeners.
     */
    public Dependency<Set<ListenerEntry<ReportListener>>> reportListenerSet;
    public Dependency<Set<ListenerEntry<ReportListener>>> reportListeners;
    public Dependency<ReportEmitter> reportEmitter;
    public Dependency<NativeAdBuilder> nativeAdBuilder;
    public Dependency<NativeAdSource> nativeAdSource;
    /**
     * A second JobRunner built only from core config and the time source, without the server
     * response or settings JSON that jobRunner takes; it is the runner handed to jobDispatcher.
     */
    public Dependency<JobRunner> fallbackJobRunner;
    public Dependency<JobDispatcher> jobDispatcher;
    public Dependency<RenderTask> renderTask;
    public Dependency<AssetRenderer> assetRenderer;
    public Dependency<String> adUnitId;
    public Dependency<AdLoadCoordinator> loadCoordinator;
    public Dependency<ContentAdMapper> contentAdMapper;
    public Dependency<AppInstallAdMapper> appInstallAdMapper;
    public Dependency<UnifiedAdMapper> unifiedAdMapper;
    public Dependency<CustomAdMapper> customAdMapper;
    public Dependency<MediatedAdMapper> mediatedAdMapper;
    public Dependency<TemplateInflater> templateInflater;
    public Dependency<EventAggregator> eventAggregator;
    /**
     * A second ReportEmitter built from the app context and server response only, with no listener
     * set; reportScheduler uses it.
     */
    public Dependency<ReportEmitter> contextReportEmitter;
    public Dependency<ReportScheduler> reportScheduler;

    @Override
    public final AdEventBundle eventBundle() {
        // A new bundle is built on every call, pulling the current instances from six local
        // emitters plus the parent's thirdPartyTracker, in the order AdEventBundle's constructor
        // expects.
        return new AdEventBundle( adEventEmitter.get(), loadEmitter.get(), clickEmitter.get(), impressionEmitter.get(), parent.thirdPartyTracker.get(), videoEmitter.get(), appEventEmitter.get() );
    }

    @Override
    public final FailureEmitter failureEmitter() {
        return failureEmitter.get();
    }

    @Override
    public final ClickEmitter clickEmitter() {
        return clickEmitter.get();
    }

    @Override
    public final AdEventEmitter adEventEmitter() {
        return adEventEmitter.get();
    }

    @Override
    public final LoadEmitter loadEmitter() {
        return loadEmitter.get();
    }

    @Override
    public final MetadataEmitter metadataEmitter() {
        return metadataEmitter.get();
    }

    @Override
    public final AdLoadCoordinator loadCoordinator() {
        return loadCoordinator.get();
    }

    /**
     * Field initializers run before the constructor body, so store is already non-null when
     * videoListenerEntry is built from it.
     */
    public StoreModule store = new StoreModule();

    /**
     * Assignment order is a precondition: every factory receives the field objects as they stand
     * when it is built, so a field read before its own assignment would be passed as null. The am
     * module feeds serverResponse, responseInfo and adUnitId, while extraModule is not read.
     */
    public AppComponent(RootComponent sp, ResponseModule am, SettingsModule moduleAdSettings, ClientModule ppcm,
                 ExtraModule extraModule) {
        this.parent = sp;
        // settings and client are assigned first because configJson, settingsSource, formatInfo,
        // nativeAssets and others read them.
        this.settings = moduleAdSettings;
        this.client = ppcm;
        // requestTracker is later shared by messageGate and signalLoader.
        this.requestTracker = SingletonProvider.of(new RequestTrackerFactory(parent.core.trackerBackend));

        // serverResponse is passed as a plain factory rather than through SingletonProvider.of, as
        // are configJson, settingsSource, responseInfo and the listener entries.
        this.serverResponse = new ServerResponseFactory(am);
        this.configJson = new ConfigJsonFactory(client);
        // parsedConfig feeds settingsSource, which feeds settingsJson, so this chain must be built
        // in this order.
        this.parsedConfig = SingletonProvider.of(new ParsedConfigFactory(serverResponse, configJson));

        this.settingsSource = new SettingsSourceFactory(client, parsedConfig);
        this.settingsJson = SingletonProvider.of(new SettingsJsonFactory(client, settingsSource));
        // jobRunner reads serverResponse, core config and settingsJson, so it can only follow the
        // settings chain.
        this.jobRunner = SingletonProvider.of(new JobRunnerFactory(serverResponse, parent.core.config, settingsJson, TimeSourceFactory.INSTANCE));
        this.configFetcher = SingletonProvider.of(new ConfigFetcherFactory(parent.context, jobRunner));
        this.messageGate = SingletonProvider.of(new MessageGateFactory(jobRunner, requestTracker));
        this.signalLoader = SingletonProvider.of(SignalLoaderFactory.create(requestTracker, configFetcher, parent.core.executor, messageGate, parent.core.reporter));
        // The failure, load and report listener sets all come from the same three inputs:
        // signalLoader, the main executor and settingsJson.
        this.failureListenerSet = SingletonProvider.of(new FailureListenerSetFactory(signalLoader, (Dependency) MainExecutorFactory.INSTANCE, settingsJson));

        // The two arguments equal the counts of singles and collections added below, here zero
        // singles and three collections. Every builder follows this pattern; for example, the load
        // builder uses (4, 3) with four singles and three collections.
        SetProviderBuilder failureBuilder = SetBuilders.builder(0, 3);
        failureBuilder.collections.add(RootComponent.failureListenersOne(parent));
        failureBuilder.collections.add(RootComponent.failureListenersTwo(parent));
        failureBuilder.collections.add(failureListenerSet);
        this.failureListeners = failureBuilder.build();

        this.failureEmitter = SingletonProvider.of(new FailureEmitterFactory(failureListeners));

        this.responseInfo = new ResponseInfoFactory(am);
        // listenerHub is the shared source for the click, ad-event, load and impression listener
        // entries, each paired with the main executor.
        this.listenerHub = SingletonProvider.of(new ListenerHubFactory(responseInfo, serverResponse, parent.scheduler));
        this.clickListenerEntry = new ClickListenerEntryFactory(listenerHub, (Dependency) MainExecutorFactory.INSTANCE);
        SetProviderBuilder clickBuilder = SetBuilders.builder(2, 2);
        clickBuilder.singles.add(RootComponent.clickListenerOne(parent));
        clickBuilder.collections.add(RootComponent.clickListenersOne(parent));
        clickBuilder.collections.add(RootComponent.clickListenersTwo(parent));
        clickBuilder.singles.add(clickListenerEntry);
        this.clickListeners = clickBuilder.build();
        this.clickEmitter = SingletonProvider.of(new ClickEmitterFactory(clickListeners));
        this.adEventListenerEntry = new AdEventListenerEntryFactory(listenerHub, (Dependency) MainExecutorFactory.INSTANCE);
        SetProviderBuilder adEventBuilder = SetBuilders.builder(3, 2);
        adEventBuilder.singles.add(RootComponent.adEventListenerOne(parent));
        adEventBuilder.singles.add(RootComponent.adEventListenerTwo(parent));
        adEventBuilder.collections.add(RootComponent.adEventListenersOne(parent));
        adEventBuilder.collections.add(RootComponent.adEventListenersTwo(parent));
        adEventBuilder.singles.add(adEventListenerEntry);
        this.adEventListeners = adEventBuilder.build();
        this.adEventEmitter = SingletonProvider.of(new AdEventEmitterFactory(adEventListeners));
        this.loadListenerSet = SingletonProvider.of(new LoadListenerSetFactory(signalLoader, (Dependency) MainExecutorFactory.INSTANCE, settingsJson));
        this.loadListenerEntry = new LoadListenerEntryFactory(listenerHub, (Dependency) MainExecutorFactory.INSTANCE);
        // formatInfo comes from the settings module and is used by the resolver, native ad
        // builder, asset renderer, every mapper and the coordinator.
        this.formatInfo = FormatInfoFactory.create(settings);
        this.formatResolver = SingletonProvider.of(new FormatResolverFactory(formatInfo, settingsSource));
        // Adds the format resolver to the load listener set, so load events also reach it.
        this.resolverLoadListener = new ResolverLoadListenerFactory(client, formatResolver);
        SetProviderBuilder loadBuilder = SetBuilders.builder(4, 3);
        loadBuilder.singles.add(RootComponent.loadListenerOne(parent));
        loadBuilder.singles.add(RootComponent.loadListenerTwo(parent));
        loadBuilder.collections.add(RootComponent.loadListenersOne(parent));
        loadBuilder.collections.add(RootComponent.loadListenersTwo(parent));
        loadBuilder.collections.add(loadListenerSet);
        loadBuilder.singles.add(loadListenerEntry);
        loadBuilder.singles.add(resolverLoadListener);
        this.loadListeners = loadBuilder.build();

        this.loadEmitter = SingletonProvider.of(new LoadEmitterFactory(loadListeners));

        // Metadata listener entries come from metadataTracker rather than listenerHub.
        this.metadataTracker = SingletonProvider.of(new MetadataTrackerFactory(serverResponse, parent.scheduler));
        this.metadataListenerEntry = new MetadataListenerEntryFactory(metadataTracker, (Dependency) MainExecutorFactory.INSTANCE);
        SetProviderBuilder metadataBuilder = SetBuilders.builder(1, 1);
        metadataBuilder.collections.add(RootComponent.metadataListeners(parent));
        metadataBuilder.singles.add(metadataListenerEntry);
        this.metadataListeners = metadataBuilder.build();

        this.metadataEmitter = SingletonProvider.of(new MetadataEmitterFactory(metadataListeners));

         this.impressionListenerEntry = new ImpressionListenerEntryFactory(listenerHub, (Dependency) MainExecutorFactory.INSTANCE);

        SetProviderBuilder impressionBuilder = SetBuilders.builder(5, 3);
        impressionBuilder.singles.add(RootComponent.impressionListenerOne(parent));
        impressionBuilder.singles.add(RootComponent.impressionListenerTwo(parent));
        impressionBuilder.singles.add(RootComponent.impressionListenerThree(parent));
        impressionBuilder.collections.add(RootComponent.impressionListenersOne(parent));
        impressionBuilder.collections.add(RootComponent.impressionListenersTwo(parent));
        impressionBuilder.collections.add(RootComponent.impressionListenersThree(parent));
        impressionBuilder.singles.add(RootComponent.impressionListenerFour(parent));
        impressionBuilder.singles.add(impressionListenerEntry);
        this.impressionListeners = impressionBuilder.build();

        this.impressionEmitter = SingletonProvider.of(new ImpressionEmitterFactory(impressionListeners));

        // clickRelay wraps clickEmitter, and videoListenerEntry is built from it and store,
        // linking the video listener set to the click emitter.
        this.clickRelay = SingletonProvider.of(new ClickRelayFactory(clickEmitter));

        this.videoListenerEntry = new VideoListenerEntryFactory(store, clickRelay);

        SetProviderBuilder videoBuilder = SetBuilders.builder(1, 1);
        videoBuilder.collections.add(RootComponent.videoListeners(parent));
        videoBuilder.singles.add(videoListenerEntry);
        this.videoListeners = videoBuilder.build();

        this.videoEmitter = SingletonProvider.of(new VideoEmitterFactory(videoListeners));

         // App events have no local contributor; the set holds only the parent's collection.
         SetProviderBuilder appEventBuilder = SetBuilders.builder(0, 1);
         appEventBuilder.collections.add(RootComponent.appEventListeners(parent));
         this.appEventListeners = appEventBuilder.build();

        this.appEventEmitter = SingletonProvider.of(new AppEventEmitterFactory(appEventListeners));

        this.nativeAssets = new NativeAssetsFactory(client);

        this.assetLoader = SingletonProvider.of(new AssetLoaderFactory(nativeAssets, parent.core.reporter));

        this.reportListenerSet = SingletonProvider.of(new ReportListenerSetFactory(signalLoader, (Dependency) MainExecutorFactory.INSTANCE, settingsJson));
        SetProviderBuilder reportBuilder = SetBuilders.builder(0, 2);
        // The parent's report listeners are read as a field here, not through a static
        // RootComponent helper as the other sets are.
        reportBuilder.collections.add(parent.reportListeners);
        reportBuilder.collections.add(reportListenerSet);
        this.reportListeners = reportBuilder.build();

        this.reportEmitter = SingletonProvider.of(new ReportEmitterFactory(parent.appContext, reportListeners, serverResponse));

        // The builder gathers config JSON, assets, format info, the load and ad-event emitters,
        // signalLoader, assetLoader and reportEmitter, so all of these must already be assigned.
        this.nativeAdBuilder = SingletonProvider.of(new NativeAdBuilderFactory(
                parent.appContext,
                parent.sharedSettings,
                configJson,
                nativeAssets,
                formatInfo,
                parent.timeProvider,
                loadEmitter,
                adEventEmitter,
                serverResponse,
                parent.core.config,
                parent.requestParams,
                signalLoader,
                assetLoader,
                parent.core.reporter,
                reportEmitter,
                parent.scheduler));

        this.nativeAdSource = new NativeAdSourceFactory(client, nativeAdBuilder);
        this.fallbackJobRunner = SingletonProvider.of(new FallbackJobRunnerFactory(parent.core.config, TimeSourceFactory.INSTANCE));

        this.jobDispatcher = SingletonProvider.of(new JobDispatcherFactory(fallbackJobRunner, parent.core.executor, parent.appContext, parent.core.reporter));
        this.renderTask = new RenderTaskFactory(parent.appContext, parent.renderService, nativeAssets, jobDispatcher, nativeAdSource);
        // assetRenderer takes renderTask, which takes nativeAdSource and jobDispatcher, so these
        // must be created in this order.
        this.assetRenderer = AssetRendererFactory.create(parent.appContext, RootComponent.sharedDependency(parent), parent.requestParams, settingsSource, formatInfo, renderTask, parent.core.executor, (Dependency) MainExecutorFactory.INSTANCE);

        this.adUnitId = new AdUnitIdFactory(am);
        // The coordinator and the mappers need each other, so a DeferredDependency stands in
        // first: the mappers receive it here, and its delegate is set once all of them exist.
        this.loadCoordinator = new DeferredDependency<>();

        this.contentAdMapper = SingletonProvider.of(ContentAdMapperFactory.create(adUnitId, loadCoordinator, formatInfo));
        this.appInstallAdMapper = SingletonProvider.of(AppInstallAdMapperFactory.create(adUnitId, loadCoordinator, formatInfo));
        this.unifiedAdMapper = SingletonProvider.of(UnifiedAdMapperFactory.create(adUnitId, loadCoordinator, formatInfo));
        this.customAdMapper = SingletonProvider.of(CustomAdMapperFactory.create(loadCoordinator, formatInfo));
        this.mediatedAdMapper = SingletonProvider.of(MediatedAdMapperFactory.create(parent.context, formatInfo, assetRenderer, loadCoordinator));
        this.templateInflater = TemplateInflaterFactory.create(settings, parent.context, parent.requestParams);

        // Gives the deferred coordinator its delegate, a SingletonProvider around the
        // AdLoadCoordinator factory that takes the mappers, renderer, emitters and response data.
        DeferredDependency.setDelegate(loadCoordinator, SingletonProvider.of(AdLoadCoordinatorFactory.create(
                parent.core.executor,
                formatInfo,
                nativeAdSource,
                assetRenderer,
                settingsSource,
                parent.sharedSettings,
                contentAdMapper,
                appInstallAdMapper,
                unifiedAdMapper,
                customAdMapper,
                mediatedAdMapper,
                templateInflater,
                parent.timeProvider,
                parent.core.config,
                parent.context,
                responseInfo,
                serverResponse,
                failureEmitter,
                impressionEmitter,
                adUnitId)));

        // eventAggregator combines local emitters with the parent's impression and third-party
        // trackers.
        this.eventAggregator = SingletonProvider.of(new EventAggregatorFactory(adEventEmitter, clickEmitter, parent.impressionTracker, videoEmitter, parent.thirdPartyTracker));
        this.contextReportEmitter = SingletonProvider.of(new ContextReportEmitterFactory(parent.appContext, serverResponse));
        // reportScheduler runs through the core executor and jobDispatcher and emits via
        // contextReportEmitter, not the listener-backed reportEmitter.
        this.reportScheduler = SingletonProvider.of(new ReportSchedulerFactory(parent.core.executor, jobDispatcher, contextReportEmitter));
    }

    /**
     * Assigned at the start of the constructor and kept as fields because later factories read
     * them.
     */
    public SettingsModule settings;
    public ClientModule client;
}
