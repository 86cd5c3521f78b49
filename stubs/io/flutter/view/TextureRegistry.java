package io.flutter.view;

/** Stand-in for Flutter's TextureRegistry (Flutter's engine is not on Maven Central). */
public interface TextureRegistry {

    /**
     * Holds only Callback in this stub, unlike Flutter's, which also declares getSurface and
     * setSize.
     */
    interface SurfaceProducer {

        interface Callback {

            void onSurfaceAvailable();

            void onSurfaceCleanup();
        }
    }
}
