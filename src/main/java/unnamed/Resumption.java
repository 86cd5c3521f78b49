package unnamed;

/** Where an update resumes once done. */
public interface Resumption {
}
