/*
 * Deserializes objects while resolving each class name through the bootstrap class loader.
 */
package melody.offline.music.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

class BootstrapObjectInputStream extends ObjectInputStream {
    BootstrapObjectInputStream(InputStream aArrayInputStream) throws IOException {
        super(aArrayInputStream);
    }

    @Override
    public final Class resolveClass(ObjectStreamClass aObjectStreamClass) throws IOException, ClassNotFoundException {
        String name = aObjectStreamClass.getName();
        // A null loader means the bootstrap loader, and false skips running the class's static
        // initializers.
        Class cls = Class.forName(name, false, null);
        return cls == null ? super.resolveClass(aObjectStreamClass) : cls;
    }
}
