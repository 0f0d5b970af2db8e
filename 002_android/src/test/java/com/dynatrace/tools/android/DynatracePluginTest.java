/*
 * Tests the Android plugin against a Gradle test project. Each test writes a small build script,
 * applies it through `applyPlugin`, and then inspects the `dynatrace` extension. The tests check
 * how flavors take their values from the defaults, how flavors are looked up by name, and how the
 * agent kit is unpacked into the `prepareApkit` task's temporary directory.
 */
package com.dynatrace.tools.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.Test;

public class DynatracePluginTest {

    private final Project project = ProjectBuilder.builder().build();

    /**
     * Applies the plugin by id first, so that the script finds the `dynatrace` extension already
     * there. The script is then saved as a file in the project directory and run against the
     * project. Returns the extension the script has configured.
     */
    private DynatraceConfig applyPlugin(String buildScript) throws IOException {
        project.getPluginManager().apply("com.dynatrace.tools.android");
        File script = new File(project.getProjectDir(), "dynatrace.gradle");
        Files.write(buildScript, script, Charsets.UTF_8);
        project.apply(ImmutableMap.of("from", script));
        return project.getExtensions().getByType(DynatraceConfig.class);
    }

    /**
     * Location where the unpacked kit is expected to put the agent jar, inside the task's own
     * temporary directory.
     */
    private File unpackedAgent() {
        File tmpDir = project.getTasks().getByName("prepareApkit").getTemporaryDir();
        return new File(tmpDir, "dynatrace-mobile-agent-android-7.0.0.2429/agent/Dynatrace.jar");
    }

    @Test
    public void addsExtensionAndTask() throws IOException {
        applyPlugin("");
        assertTrue(project.getExtensions().getByName("dynatrace") instanceof DynatraceConfig);
        assertTrue(project.getTasks().findByName("prepareApkit") != null);
    }

    @Test
    public void flavorCopiesDefaultsAsTheyStandWhenCreated() throws IOException {
        DynatraceConfig config = applyPlugin("dynatrace {\n"
            + "  defaultConfig { cluster 'c'; applicationId 'a'; environmentId 'e'; startupPath 's'; agentProperties K: 'v' }\n"
            + "  productFlavors { prod { applicationId 'p' } }\n"
            + "  defaultConfig { cluster 'later' }\n"
            + "}\n");
        ApplicationFlavor prod = config.getProductFlavors().getByName("prod");
        assertEquals("c", prod.getCluster());
        assertEquals("p", prod.getApplicationId());
        assertEquals("e", prod.getEnvironmentId());
        assertEquals("s", prod.getStartupPath());
        assertEquals(Collections.singletonMap("K", "v"), prod.getAgentProperties());
        // The flavor's own applicationId 'p' must not write back into the defaults, which keep
        // 'a'.
        assertEquals("a", config.getDefaultConfig().getApplicationId());
    }

    @Test
    public void findsFlavorWhateverTheCaseElseDefaults() throws IOException {
        DynatraceConfig config = applyPlugin("dynatrace { productFlavors { googlePlay { applicationId 'g' } } }");
        ApplicationFlavor googlePlay = config.getProductFlavors().getByName("googlePlay");
        assertSame(googlePlay, config.findProductFlavor("googlePlay"));
        // Lookup ignores case, so "googleplay" and "GOOGLEPLAY" both return the flavor declared as
        // googlePlay.
        assertSame(googlePlay, config.findProductFlavor("googleplay"));
        assertSame(googlePlay, config.findProductFlavor("GOOGLEPLAY"));
        // Null, empty and unknown names all fall back to the default config.
        assertSame(config.getDefaultConfig(), config.findProductFlavor(null));
        assertSame(config.getDefaultConfig(), config.findProductFlavor(""));
        assertSame(config.getDefaultConfig(), config.findProductFlavor("prod"));
    }

    @Test
    public void prepareApkitUnpacksKitAgainAfterItVanished() throws IOException {
        DynatraceConfig config = applyPlugin("");
        Task task = project.getTasks().getByName("prepareApkit");
        // Runs the task's actions directly, because the test project has no task graph to execute.
        for (Action<? super Task> action : task.getActions()) {
            action.execute(task);
        }
        assertTrue(unpackedAgent().isFile());
        // Deletes the unpacked kit, so the next `apkitDir()` call has to notice that it is gone
        // and unpack it again.
        project.delete(task.getTemporaryDir());
        config.apkitDir();
        assertTrue(unpackedAgent().isFile());
    }

    @Test
    public void agentHoldsUnpackedJar() throws IOException {
        DynatraceConfig config = applyPlugin("");
        // Asking for the agent is enough to unpack the kit; the task never runs here, and the
        // result holds exactly one file.
        assertEquals(Collections.singleton(unpackedAgent()), config.agent().getFiles());
    }
}
