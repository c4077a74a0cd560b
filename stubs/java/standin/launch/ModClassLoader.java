// The stand-in host's class loader: the build's own classes child-first, each passed through the mixin transformer; libraries and this package parent-first.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

final class ModClassLoader extends URLClassLoader {
	static {
		registerAsParallelCapable();
	}

	ModClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	boolean isLoaded(String name) {
		return findLoadedClass(name) != null;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> type = findLoadedClass(name);
			if (type == null) {
				final URL url = name.startsWith("standin.launch.") ? null : findResource(name.replace('.', '/') + ".class");
				if (url == null) {
					// URLClassLoader's parent-first lookup runs here, so a standin.launch class
					// the parent lacks is still defined from these URLs, without the transformer.
					return super.loadClass(name, resolve);
				}
				try (final InputStream input = url.openStream()) {
					final byte[] bytes = Launcher.transformer.transformClassBytes(name, name, input.readAllBytes());
					type = defineClass(name, bytes, 0, bytes.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
			if (resolve) {
				resolveClass(type);
			}
			return type;
		}
	}
}
