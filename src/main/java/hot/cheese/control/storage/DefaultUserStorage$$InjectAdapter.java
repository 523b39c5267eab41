/*
 * Dagger binding that builds DefaultUserStorage through its two-argument constructor. attach looks
 * up the Gson and Context bindings by key, getDependencies reports them to the graph, and get
 * calls both to create an instance, so attach must run before get.
 */
package hot.cheese.control.storage;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object that can be provided by the
 * {@code hot.cheese.control.storage.DefaultUserStorage()}
 * constructor.
 */
public final class DefaultUserStorage$$InjectAdapter extends Binding<DefaultUserStorage>  implements Provider<DefaultUserStorage>  {
  private Binding<Gson> gson;
  private Binding<Context> context;

  public DefaultUserStorage$$InjectAdapter () {
    // The arguments are the provision key, the members-injection key, a false singleton flag and
    // the class being bound.
    super ("hot.cheese.control.storage.DefaultUserStorage", "members/hot.cheese.control.storage.DefaultUserStorage", false, DefaultUserStorage.class);
  }

  /** {@inheritDoc} */
  @Override
  public void attach(Linker linker) {
    // Along with the key, the lookup receives the class that needs the binding and the class
    // loader to search with.
    gson = (Binding<Gson>) linker.requestBinding ("com.google.gson.Gson", DefaultUserStorage.class, getClass ().getClassLoader ());
    context = (Binding<Context>) linker.requestBinding ("android.content.Context", DefaultUserStorage.class, getClass ().getClassLoader ());
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are constructor arguments, so nothing is added to the members-injection
    // set.
    getBindings.add (gson);
    getBindings.add (context);
  }

  /** {@inheritDoc} */
  @Override
  public DefaultUserStorage get() {
    // The arguments must follow the constructor's order: Gson, then Context.
    DefaultUserStorage result = new DefaultUserStorage (gson.get (), context.get ());
    return result;
  }

}
