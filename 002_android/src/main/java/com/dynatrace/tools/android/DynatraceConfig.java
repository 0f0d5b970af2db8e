/*
 * Holds the build-script settings for an Android mobile agent: a default flavor, a container of
 * named product flavors, and access to the agent kit that ships as a classpath resource. Each new
 * flavor reads its initial values from the default config when it is created. The kit zip is
 * written to, and unpacked into, the temporary directory of the "prepareApkit" task, so that task
 * must exist before apkitDir or agent is called.
 */
package com.dynatrace.tools.android;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.gradle.api.Action;
import org.gradle.api.NamedDomainObjectCollection;
import org.gradle.api.NamedDomainObjectFactory;
import org.gradle.api.Project;
import org.gradle.api.file.CopySpec;
import org.gradle.api.file.FileTree;

public class DynatraceConfig {

    private final NamedDomainObjectCollection<ApplicationFlavor> productFlavors;
    private final ApplicationFlavor defaultConfig;
    private final Project project;
    /**
     * Cache of the unpacked kit; null until the first extraction.
     */
    private File apkitDir = null;

    public DynatraceConfig(Project project) {
        this.project = project;
        this.defaultConfig = new ApplicationFlavor("defaults");
        this.productFlavors = project.container(ApplicationFlavor.class,
            new NamedDomainObjectFactory<ApplicationFlavor>() {

                @Override
                public ApplicationFlavor create(String name) {
                    ApplicationFlavor appFlavor = new ApplicationFlavor(name);
                    // Values are read when the flavor is created, so default settings must be
                    // configured before the flavors meant to inherit them.
                    appFlavor.cluster(defaultConfig.getCluster());
                    appFlavor.applicationId(defaultConfig.getApplicationId());
                    appFlavor.environmentId(defaultConfig.getEnvironmentId());
                    appFlavor.startupPath(defaultConfig.getStartupPath());
                    appFlavor.agentProperties(defaultConfig.getAgentProperties());
                    return appFlavor;
                }
            });
    }

    public NamedDomainObjectCollection<ApplicationFlavor> getProductFlavors() {
        return productFlavors;
    }

    public ApplicationFlavor getDefaultConfig() {
        return defaultConfig;
    }

    public void defaultConfig(Action<ApplicationFlavor> action) {
        action.execute(defaultConfig);
    }

    public void productFlavors(Action<NamedDomainObjectCollection<ApplicationFlavor>> action) {
        action.execute(this.productFlavors);
    }

    public File apkitDir() {
        // Extracts again when the cached directory is gone, for example after the temporary
        // directory was deleted.
        if (apkitDir == null || !apkitDir.exists()) {
            String apkitName = "dynatrace-mobile-agent-android-7.0.0.2429";
            String apkitFilename = apkitName + ".zip";
            File tmpDir = project.getTasks().getByName("prepareApkit").getTemporaryDir();
            apkitDir = new File(tmpDir, apkitName);
            final File apkitZip = new File(tmpDir, apkitFilename);
            try (final InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(apkitFilename)) {
                storeInputStream(in, apkitZip);
            } catch (IOException e) {
                // The call itself rethrows the IOException wrapped in an unchecked exception, so
                // its return value is not needed.
                Throwables.propagate(e);
            }
            // The zip is unpacked into a sibling directory of itself inside the same temporary
            // directory.
            project.copy(new Action<CopySpec>() {
                @Override
                public void execute(CopySpec copySpec) {
                    copySpec.from(project.zipTree(apkitZip));
                    copySpec.into(apkitDir);
                }
            });
        }
        return apkitDir;
    }

    private void storeInputStream(InputStream in, File outputFile) {
        // The parent is created only when missing, and a failed mkdirs aborts before any file is
        // opened.
        if (!outputFile.getParentFile().exists() && !outputFile.getParentFile().mkdirs()) {
            throw new IllegalStateException("could not create folder: " + outputFile.getAbsolutePath());
        }
        try (final OutputStream out = new FileOutputStream(outputFile)) {
            ByteStreams.copy(in, out);
            out.flush();
        } catch(IOException e) {
            Throwables.propagate(e);
        }
    }

    /**
     * Calling this triggers kit extraction and matches the agent jar at any depth inside the kit.
     */
    public FileTree agent() {
        return project.fileTree(
            ImmutableMap.of(
                "dir", apkitDir(),
                "include", "**/agent/Dynatrace.jar"
            )
        );
    }

    public ApplicationFlavor findProductFlavor(String name) {
        ApplicationFlavor flavor = null;
        // A null or empty name skips the lookup and yields the default config.
        if (name != null && name.length() > 0) {
            // Lookup ignores the case of both names; an exact match comes first.
            flavor = productFlavors.findByName(name);
            // The flavor == null test keeps the first case-insensitive match in iteration order,
            // so with flavors "free" and "FREE", a lookup of "Free" returns whichever of them is
            // iterated first.
            for (ApplicationFlavor candidate : productFlavors) {
                if (flavor == null && candidate.getName().equalsIgnoreCase(name)) {
                    flavor = candidate;
                }
            }
        }
        // Unknown names also fall back, so "paid" with no such flavor returns the defaults.
        if (flavor == null) {
            flavor = defaultConfig;
        }
        return flavor;
    }
}
