/*
 * Applying the plugin registers a `dynatrace` extension, built from the project, and a
 * `prepareApkit` task whose only action calls the extension's `apkitDir()`.
 */
package com.dynatrace.tools.android;

import org.gradle.api.Action;
import org.gradle.api.Plugin;
import org.gradle.api.Project;
import org.gradle.api.Task;

public class DynatracePlugin implements Plugin<Project> {

    @Override
    public void apply(Project project) {
        final DynatraceConfig config = project.getExtensions().create("dynatrace", DynatraceConfig.class, project);
        // The work is added with doLast, so it runs only when the task executes, not while the
        // build is configured.
        project.getTasks().create("prepareApkit").doLast(new Action<Task>() {
            @Override
            public void execute(Task task) {
                config.apkitDir();
            }
        });
    }
}
