package hot.cheese.paper.context;

import android.app.Application;

import dagger.ObjectGraph;

import hot.cheese.control.beans.Beans;
import hot.cheese.control.beans.ObjectGraphInjector;

/**
 * Builds the object graph that every control injects itself from, with the application as its
 * Context.
 */
public class PaperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ObjectGraphInjector.objectGraph = ObjectGraph.create(new Beans(this));
    }
}
