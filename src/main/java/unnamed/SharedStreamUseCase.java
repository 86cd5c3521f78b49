package unnamed;

/** The use case that shares one stream. */
public class SharedStreamUseCase {
}
