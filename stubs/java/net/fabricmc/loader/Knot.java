// Stand-in for Fabric Loader: Mixin's service; runs the mod's main entrypoints, then the game, through Mixin.
package net.fabricmc.loader;

import com.google.gson.*;
import java.io.*;
import java.lang.invoke.*;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

public class Knot extends MixinServiceAbstract implements IGlobalPropertyService, IClassBytecodeProvider {
    private static final ClassLoader PARENT = Knot.class.getClassLoader();
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static IConsumer<Phase> phase;
    private static IMixinTransformer transformer;

    private static final ClassLoader LOADER = new ClassLoader(PARENT) {
        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (name.matches("(java|com\\.google|org\\.objectweb|org\\.spongepowered|net\\.fabricmc\\.loader)\\..*")) {
                return super.loadClass(name, resolve);
            }
            var loaded = findLoadedClass(name);
            if (loaded == null) {
                var bytes = transformer.transformClassBytes(name, name, read(name));
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            return loaded;
        }
    };

    private record Key(String name) implements IPropertyKey {
    }

    public static void main(String[] args) throws Throwable {
        MixinBootstrap.init();
        // Reads a single fabric.mod.json from this classpath, while Fabric Loader finds and reads
        // the metadata of every mod it loads.
        var mod = new JsonParser().parse(new InputStreamReader(PARENT.getResourceAsStream("fabric.mod.json"))).getAsJsonObject();
        for (var config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        phase.accept(Phase.DEFAULT);
        transformer = ((Knot) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        var lookup = MethodHandles.publicLookup();
        for (var entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            var method = entrypoint.getAsString().split("::");
            // Needs the Class::method form and calls that static no-argument method directly; a
            // bare class name fails on method[1]. Fabric Loader also accepts a bare class name
            // implementing ModInitializer and calls its onInitialize.
            lookup.findStatic(LOADER.loadClass(method[0]), method[1], MethodType.methodType(void.class)).invoke();
        }
        lookup.findStatic(LOADER.loadClass("net.minecraft.server.Main"), "main", MethodType.methodType(void.class, String[].class)).invoke(args);
    }

    private static byte[] read(String name) throws ClassNotFoundException {
        try (var in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in.readAllBytes();
        } catch (IOException | NullPointerException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    public void wire(Phase initial, IConsumer<Phase> mover) {
        super.wire(initial, mover);
        phase = mover;
    }

    public String getName() {
        return "Knot";
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Gives null for the class provider, transformer provider and class tracker, where Fabric
     * Loader's Mixin service returns its own implementations.
     */
    public IClassProvider getClassProvider() {
        return null;
    }

    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    public IClassTracker getClassTracker() {
        return null;
    }

    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    public InputStream getResourceAsStream(String name) {
        return PARENT.getResourceAsStream(name);
    }

    public ClassNode getClassNode(String name) throws ClassNotFoundException {
        return getClassNode(name, true, 0);
    }

    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
        return getClassNode(name, runTransformers, 0);
    }

    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
        var node = new ClassNode();
        new ClassReader(read(name)).accept(node, readerFlags);
        return node;
    }

    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    public <T> T getProperty(IPropertyKey key) {
        return getProperty(key, null);
    }

    public void setProperty(IPropertyKey key, Object value) {
        PROPERTIES.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) PROPERTIES.getOrDefault(key, defaultValue);
    }

    public String getPropertyString(IPropertyKey key, String defaultValue) {
        return Objects.toString(PROPERTIES.get(key), defaultValue);
    }
}
