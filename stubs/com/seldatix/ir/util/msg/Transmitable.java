/*
 * Stand-in for the IR engine's Transmitable (the engine is not to be had): an object that writes
 * itself to a stream and is read back by readFrom.
 */
package com.seldatix.ir.util.msg;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public interface Transmitable extends Serializable {

	default void writeTo(OutputStream out) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(this);
		oos.flush();
	}

	static Transmitable readFrom(InputStream in) throws IOException {
		try {
			return (Transmitable) new ObjectInputStream(in).readObject();
		} catch (ClassNotFoundException | ClassCastException e) {
			throw new IOException(e.getMessage());
		}
	}
}
