/*
 * Closed set of main pages. Each page is a stateless singleton whose name() returns a fixed label.
 * NormalState keeps the current page in LiveData and prints this label in its own name.
 */
package it.solnolia.webus.model;

import org.jetbrains.annotations.NotNull;

public abstract class Page {

    /**
     * Private, so the three nested singletons are the only pages, and comparing pages with == is
     * enough.
     */
    private Page() {

    }

    public abstract String name();

    public static final class BusPage extends Page {
        public static final BusPage INSTANCE = new BusPage();

        private BusPage(){super();}

        @NotNull
        @Override
        public String name() {
            return "BusPage";
        }
    }

    public static final class TrainPage extends Page {
        public static final TrainPage INSTANCE = new TrainPage();

        private TrainPage(){super();}

        @NotNull
        @Override
        public String name() {
            return "TrainPage";
        }
    }

    public static final class MapPage extends Page {
        public static final MapPage INSTANCE = new MapPage();

        private MapPage(){super();}

        @NotNull
        @Override
        public String name() {
            return "MapPage";
        }
    }


}
