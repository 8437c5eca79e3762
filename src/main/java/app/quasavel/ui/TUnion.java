package app.quasavel.ui;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for a union that holds at most one field: setField names it and fieldValue holds its value,
 * both null when nothing is set.
 */
public abstract class TUnion<T extends TUnion<?, ?>, F extends FieldEnum> implements Struct<T, F>
{
	protected F   setField  = null;
	protected Object fieldValue = null;

	private static final Map<Class<? extends Scheme>, SchemeFactory> schemeFactories;

	/**
	 * Only these two scheme classes are registered; read and write look up the protocol's scheme
	 * here.
	 */
	static
	{
		schemeFactories = new HashMap<Class<? extends Scheme>, SchemeFactory>();
		schemeFactories.put(TupleSchemeBase.class, new TupleSchemeFactory());
		schemeFactories.put(StandardSchemeBase.class, new StandardSchemeFactory());
	}

	protected TUnion()
	{

	}

	protected abstract F fieldForId(short id);

	protected abstract Object readValue(Protocol iprot, FieldDesc field) throws SchemeException;

	protected abstract Object readValue(Protocol iprot, short id) throws SchemeException;

	protected abstract StructDesc getStructDesc();

	protected abstract FieldDesc getFieldDesc(F fieldEnum);

	protected abstract void writeTupleValue(Protocol oprot) throws SchemeException;

	protected abstract void writeStandardValue(Protocol oprot) throws SchemeException;

	// The protocol decides which scheme reads and writes the union.
	@Override
	public void read(Protocol iprot) throws SchemeException
	{
		schemeFactories.get(iprot.getScheme()).getScheme().read(iprot, this);
	}

	@Override
	public void write(Protocol oprot) throws SchemeException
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
		if (this.getSetField() != null)
		{
			Object v = this.getFieldValue();
			sb.append(this.getFieldDesc(this.getSetField()).name);
			sb.append(":");
			if (v instanceof ByteBuffer)
			{
				Bytes.appendTo((ByteBuffer) v, sb);
			}
			else
			{
				sb.append(v.toString());
			}
		}
		sb.append(">");
		return sb.toString();
	}

	static class TupleSchemeFactory implements SchemeFactory
	{

		private TupleSchemeFactory()
		{

		}

		@Override
		public Scheme getScheme()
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
		public Scheme getScheme()
		{
			return newStandardScheme();
		}

		public StandardScheme newStandardScheme()
		{
			return new StandardScheme();
		}

	}

	static class TupleScheme extends TupleSchemeBase
	{

		private TupleScheme()
		{

		}

		@Override
		public void read(Protocol iprot, Struct struct) throws SchemeException
		{
			read(iprot, (TUnion) struct);
		}

		public void read(Protocol iprot, TUnion tuple) throws SchemeException
		{
			// Both fields are cleared first, so a value that reads as null leaves the union unset
			// instead of keeping the previous field.
			tuple.setField = null;
			tuple.fieldValue = null;
			iprot.readStructBegin();
			FieldDesc field = iprot.readFieldBegin();
			tuple.fieldValue = tuple.readValue(iprot, field);
			if (tuple.fieldValue != null)
			{
				// The field is looked up from the id read only once a non-null value came back.
				tuple.setField = tuple.fieldForId(field.id);
			}
			iprot.readFieldEnd();
			iprot.readFieldBegin(); // Read field end marker.
			iprot.readStructEnd();
		}

		@Override
		public void write(Protocol oprot, Struct struct) throws SchemeException
		{
			write(oprot, (TUnion) struct);
		}

		public void write(Protocol oprot, TUnion struct) throws SchemeException
		{
			// A union with no field or a null value cannot be written; both schemes reject it the
			// same way.
			if (struct.getSetField() == null || struct.getFieldValue() == null)
			{
				throw new UnionValueException("Cannot write a TUnion with no set value!");
			}
			// Layout is one field followed by a stop marker, which the tuple read consumes before
			// readStructEnd.
			oprot.writeStructBegin(struct.getStructDesc());
			oprot.writeFieldBegin(struct.getFieldDesc(struct.setField));
			struct.writeTupleValue(oprot);
			oprot.writeFieldEnd();
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	static class StandardScheme extends StandardSchemeBase
	{

		private StandardScheme()
		{

		}

		@Override
		public void read(Protocol iprot, Struct struct) throws SchemeException
		{
			read(iprot, (TUnion) struct);
		}

		public void read(Protocol iprot, TUnion struct) throws SchemeException
		{
			struct.setField = null;
			struct.fieldValue = null;
			// This layout is just an i16 field id followed by the value, with no struct or field
			// markers.
			short fieldId = iprot.readI16();
			struct.fieldValue = struct.readValue(iprot, fieldId);
			if (struct.fieldValue != null)
			{
				struct.setField = struct.fieldForId(fieldId);
			}
		}

		@Override
		public void write(Protocol oprot, Struct struct) throws SchemeException
		{
			write(oprot, (TUnion) struct);
		}

		public void write(Protocol oprot, TUnion struct) throws SchemeException
		{
			if (struct.getSetField() == null || struct.getFieldValue() == null)
			{
				throw new UnionValueException("Cannot write a TUnion with no set value!");
			}
			// Must mirror the read above: the field id as i16, then the value.
			oprot.writeI16(struct.setField.getThriftFieldId());
			struct.writeStandardValue(oprot);
		}

	}

}
