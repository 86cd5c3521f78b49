/*
 * Config option keys for a target's class and for its name.
 */
package unnamed;

public interface TargetOptions {
    ConfigOption TARGET_CLASS = new ConfigOption("target.class");
    ConfigOption TARGET_NAME = new ConfigOption("target.name");
}
