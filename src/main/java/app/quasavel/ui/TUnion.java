/*
 * Base class for Thrift unions, which hold at most one set field: setField names it and fieldValue
 * holds its value. read and write pick a scheme, tuple or standard, by looking up the protocol's
 * scheme class in a static map. Subclasses supply field lookup by id, value reading and writing,
 * and the struct and field descriptors. Both schemes clear the union before reading and set
 * setField only when a value was read. Writing with no set field or no value throws
 * TProtocolException.
 */
package app.quasavel.ui;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public abstract class TUnion<T extends TUnion<?, ?>, F extends TFieldIdEnum> implements TBase<T, F>
{
	/**
	 * After a read, setField is non-null only if fieldValue is non-null.
	 */
	protected F   setField  = null;
	protected Object fieldValue = null;

	/**
	 * Filled once in the static block with the two scheme classes. A protocol reporting any other
	 * scheme class gets null here, and read or write then fail with a NullPointerException.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemeFactories;

	static
	{
		schemeFactories = new HashMap<Class<? extends IScheme>, SchemeFactory>();
		schemeFactories.put(org.apache.thrift.scheme.TupleScheme.class, new TupleSchemeFactory());
		schemeFactories.put(org.apache.thrift.scheme.StandardScheme.class, new StandardSchemeFactory());
	}

	protected TUnion()
	{

	}

	protected abstract F fieldForId(short id);

	protected abstract Object readValue(TProtocol iprot, TField field) throws TException;

	protected abstract Object readValue(TProtocol iprot, short id) throws TException;

	protected abstract TStruct getStructDesc();

	protected abstract TField getFieldDesc(F fieldEnum);

	protected abstract void writeTupleValue(TProtocol oprot) throws TException;

	protected abstract void writeStandardValue(TProtocol oprot) throws TException;

	// The protocol decides which scheme reads and writes the union.
	@Override
	public void read(TProtocol iprot) throws TException
	{
		schemeFactories.get(iprot.getScheme()).getScheme().read(iprot, this);
	}

	@Override
	public void write(TProtocol oprot) throws TException
	{
		schemeFactories.get(oprot.getScheme()).getScheme().write(oprot, this);
	}

	public F getSetField()
	{
		return this.setField;
	}

	public Object getFieldValue()
	{
		return this.fieldValue;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append(this.getClass().getSimpleName());
		sb.append(" ");
		// With no set field the result is just the class name in angle brackets, as in "<MyUnion
		// >".
		if (this.getSetField() != null)
		{
			Object v = this.getFieldValue();
			sb.append(this.getFieldDesc(this.getSetField()).name);
			sb.append(":");
			// Binary values go through TBaseHelper.toString so the bytes print readably rather
			// than as the buffer's own toString.
			if (v instanceof ByteBuffer)
			{
				TBaseHelper.toString((ByteBuffer) v, sb);
			}
			else
			{
				sb.append(v.toString());
			}
		}
		sb.append(">");
		return sb.toString();
	}

	/**
	 * The private constructor can still be called from the enclosing class's static block, which
	 * creates the only instances.
	 */
	static class TupleSchemeFactory implements SchemeFactory
	{

		private TupleSchemeFactory()
		{

		}

		@Override
		public IScheme getScheme()
		{
			return newTupleScheme();
		}

		public TupleScheme newTupleScheme()
		{
			return new TupleScheme();
		}

	}

	static class StandardSchemeFactory implements SchemeFactory
	{

		private StandardSchemeFactory()
		{

		}

		@Override
		public IScheme getScheme()
		{
			return newStandardScheme();
		}

		public StandardScheme newStandardScheme()
		{
			return new StandardScheme();
		}

	}

	static class TupleScheme extends org.apache.thrift.scheme.TupleScheme
	{

		private TupleScheme()
		{

		}

		@Override
		public void read(TProtocol iprot, TBase struct) throws TException
		{
			read(iprot, (TUnion) struct);
		}

		/**
		 * Consumes exactly one field framed as a struct: struct begin, one field header, the
		 * value, field end, then a second field header that reads the stop marker, then struct
		 * end.
		 */
		public void read(TProtocol iprot, TUnion tuple) throws TException
		{
			// Cleared first so a failed or empty read cannot leave the previous value behind.
			tuple.setField = null;
			tuple.fieldValue = null;
			iprot.readStructBegin();
			TField field = iprot.readFieldBegin();
			tuple.fieldValue = tuple.readValue(iprot, field);
			// When readValue returns null the union stays unset.
			if (tuple.fieldValue != null)
			{
				tuple.setField = tuple.fieldForId(field.id);
			}
			iprot.readFieldEnd();
			iprot.readFieldBegin(); // Read field end marker.
			iprot.readStructEnd();
		}

		@Override
		public void write(TProtocol oprot, TBase struct) throws TException
		{
			write(oprot, (TUnion) struct);
		}

		public void write(TProtocol oprot, TUnion struct) throws TException
		{
			// Both parts must be present; a union read from a field that yielded no value fails
			// here.
			if (struct.getSetField() == null || struct.getFieldValue() == null)
			{
				throw new TProtocolException("Cannot write a TUnion with no set value!");
			}
			oprot.writeStructBegin(struct.getStructDesc());
			oprot.writeFieldBegin(struct.getFieldDesc(struct.setField));
			struct.writeTupleValue(oprot);
			oprot.writeFieldEnd();
			// Writes the stop marker that the tuple read consumes with its extra readFieldBegin.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	static class StandardScheme extends org.apache.thrift.scheme.StandardScheme
	{

		private StandardScheme()
		{

		}

		@Override
		public void read(TProtocol iprot, TBase struct) throws TException
		{
			read(iprot, (TUnion) struct);
		}

		/**
		 * Reads the field id as a bare i16, then the value, without struct or field framing, in
		 * the same order the matching write emits them.
		 */
		public void read(TProtocol iprot, TUnion struct) throws TException
		{
			struct.setField = null;
			struct.fieldValue = null;
			short fieldId = iprot.readI16();
			struct.fieldValue = struct.readValue(iprot, fieldId);
			if (struct.fieldValue != null)
			{
				struct.setField = struct.fieldForId(fieldId);
			}
		}

		@Override
		public void write(TProtocol oprot, TBase struct) throws TException
		{
			write(oprot, (TUnion) struct);
		}

		public void write(TProtocol oprot, TUnion struct) throws TException
		{
			if (struct.getSetField() == null || struct.getFieldValue() == null)
			{
				throw new TProtocolException("Cannot write a TUnion with no set value!");
			}
			// The id goes first so the reader knows which field's value follows.
			oprot.writeI16(struct.setField.getThriftFieldId());
			struct.writeStandardValue(oprot);
		}

	}

}
