/*
 * Static access point for the Dagger graph; objectGraph must be assigned before inject is called.
 */
package hot.cheese.control.beans;

import dagger.ObjectGraph;

public class ObjectGraphInjector {

    public static ObjectGraph objectGraph;

    public static void inject(Object object) {
        objectGraph.inject(object);
    }

}
