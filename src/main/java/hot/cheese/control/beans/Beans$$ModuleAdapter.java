/*
 * Registers the four provider methods of Beans with a Dagger 1 object graph. The constructor
 * passes the classes the module may inject and flags the module as complete and library.
 * getBindings contributes one ProvidesBinding per type key. Each binding looks up its dependencies
 * through the Linker in attach, reports them in getDependencies so the graph can validate and
 * order linking, and calls the matching Beans method in get. API needs UserStorage and Gson, and
 * UserStorage needs DefaultUserStorage, so those must be linked before API is requested.
 */
package hot.cheese.control.beans;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import hot.cheese.control.rest.API;
import hot.cheese.control.storage.DefaultUserStorage;
import hot.cheese.control.storage.UserStorage;

import java.util.Set;

import javax.inject.Provider;

public final class Beans$$ModuleAdapter extends ModuleAdapter<Beans> {
  private static final String[] INJECTS = {
      "members/hot.cheese.control.uicontrol.screen.login.LoginControl",
      "members/hot.cheese.control.uicontrol.screen.startUp.StartUpControl",
      "members/hot.cheese.control.uicontrol.screen.main.MessagesControl",
      "members/hot.cheese.control.uicontrol.screen.signUp.SignUpControl",
      "members/hot.cheese.control.uicontrol.screen.profile.ProfileControl",
      "members/hot.cheese.control.uicontrol.screen.settings.SettingsControl",
      "members/hot.cheese.control.uicontrol.BaseUIControl",
  };

  /**
   * Both arrays are empty: no static fields are injected and no other modules are included.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {};

  private static final Class<?>[] INCLUDES = {
  };

  public Beans$$ModuleAdapter() {
    super(Beans.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        true /*library*/);
  }

  /**
   * The no-argument Beans leaves its Context unset, so a module made here makes the Context
   * binding supply null.
   */
  @Override public Beans newModule() {
    return new Beans();
  }
  /**
   * Each key is a fully qualified type name and must equal the string other bindings pass to
   * requestBinding; otherwise linking cannot resolve the dependency.
   */
  @Override public void getBindings(BindingsGroup map, Beans module) {
    map.contributeProvidesBinding("hot.cheese.control.storage.UserStorage", new ProvidesUserStorageProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.gson.Gson", new ProvidesGsonProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    map.contributeProvidesBinding("hot.cheese.control.rest.API", new APIProvidesAdapter(module));
  }

  /**
   * A {@code dagger.internal.ProvidesBinding} which implements {@link Provider}.
   * It provides the {@code UserStorage} binding.
   *
   * Injectable constructor:
   * Beans.providesUserStorage(hot.cheese.control.storage.DefaultUserStorage)
   * Dependencies:
   *    hot.cheese.control.storage.DefaultUserStorage
   */
  public static final class ProvidesUserStorageProvidesAdapter extends ProvidesBinding<UserStorage>
      implements Provider<UserStorage> {
    private final Beans module;
    private Binding<DefaultUserStorage> defaultUserStorage;

    public ProvidesUserStorageProvidesAdapter(Beans module) {
      // Arguments are the provided key, true for singleton (matching @Singleton on the method),
      // and the module class and method names that identify the binding's source.
      super("hot.cheese.control.storage.UserStorage", true, "hot.cheese.control.beans.Beans", "providesUserStorage");
      this.module = module;
      // Marks the binding as library, so Dagger does not report it when no injection target uses
      // it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The returned binding may not be linked yet; get() is only valid once the linker has
      // finished attaching everything.
      defaultUserStorage = (Binding<DefaultUserStorage>) linker.requestBinding("hot.cheese.control.storage.DefaultUserStorage", Beans.class, getClass().getClassLoader());
    }

    /**
     * Only direct get-dependencies are reported; these providers have no member-injection
     * dependencies.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(defaultUserStorage);
    }

    @Override public UserStorage get() {
      // Each call goes through the module method; keeping a single instance is left to the graph,
      // based on the singleton flag given to the constructor.
      return module.providesUserStorage(defaultUserStorage.get());
    }
  }

  /**
   * A {@code dagger.internal.ProvidesBinding} which implements {@link Provider}.
   * It provides the {@code Gson} binding.
   *
   * Injectable constructor:
   * Beans.providesGson()
   * Dependencies:
   */
  public static final class ProvidesGsonProvidesAdapter extends ProvidesBinding<Gson>
      implements Provider<Gson> {
    private final Beans module;

    public ProvidesGsonProvidesAdapter(Beans module) {
      super("com.google.gson.Gson", true, "hot.cheese.control.beans.Beans", "providesGson");
      this.module = module;
      setLibrary(true);
    }

    @Override public Gson get() {
      // Nothing to attach or report, since providesGson takes no arguments.
      return module.providesGson();
    }
  }

  /**
   * A {@code dagger.internal.ProvidesBinding} which implements {@link Provider}.
   * It provides the {@code Context} binding.
   *
   * Injectable constructor:
   * Beans.provideApplicationContext()
   * Dependencies:
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final Beans module;

    public ProvideApplicationContextProvidesAdapter(Beans module) {
      super("android.content.Context", true, "hot.cheese.control.beans.Beans", "provideApplicationContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideApplicationContext();
    }
  }

  /**
   * A {@code dagger.internal.ProvidesBinding} which implements {@link Provider}.
   * It provides the {@code API} binding.
   *
   * Injectable constructor:
   * Beans.API(hot.cheese.control.storage.UserStorage, com.google.gson.Gson)
   * Dependencies:
   *    hot.cheese.control.storage.UserStorage
   *    com.google.gson.Gson
   */
  public static final class APIProvidesAdapter extends ProvidesBinding<API>
      implements Provider<API> {
    private final Beans module;
    private Binding<UserStorage> userStorage;
    private Binding<Gson> gson;

    public APIProvidesAdapter(Beans module) {
      super("hot.cheese.control.rest.API", true, "hot.cheese.control.beans.Beans", "API");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // UserStorage is itself bound by this module, so getting API resolves API, then UserStorage,
      // then DefaultUserStorage.
      userStorage = (Binding<UserStorage>) linker.requestBinding("hot.cheese.control.storage.UserStorage", Beans.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", Beans.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(userStorage);
      getBindings.add(gson);
    }

    @Override public API get() {
      // Argument order matches the Beans.API signature: storage first, then Gson.
      return module.API(userStorage.get(), gson.get());
    }
  }
}
