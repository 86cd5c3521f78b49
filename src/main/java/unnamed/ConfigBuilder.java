/*
 * Gives a builder's use-case settings and the editable config that options are written into.
 */
package unnamed;

public interface ConfigBuilder {

    UseCaseSettings getUseCaseSettings();

    EditableConfig getMutableConfig();
}
