package unnamed;

public interface ConfigBuilder {

    UseCaseSettings createProxy();

    EditableConfig getDataSource();
}
