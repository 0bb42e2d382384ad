/*
 * Holds one property description bound from the snmpproperties XML by JAXB. It has an optional
 * top-level OID with a type, plus a mixed list of variable, field, reference and value child
 * elements. Type strings are resolved through two static maps, encoders and handlers. A name not
 * found in the relevant map is loaded through the class loader as a class name. Enum-typed entries
 * start with a null encoder, which is later replaced by an EnumEncoder built from an enum class
 * and value elements, either in getOids or lazily in the getEncoder methods of Field and
 * Reference.
 */
package com.samsung.dpd.sopapi.snmp.plugin.legacy;

import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.BinaryEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.DateAndTimeEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.Encoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.EnumEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.HpStringEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.IntegerEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.IpAddressEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.LongEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.MacAddressEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.ObjectIdentifierEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.StringEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.SysUptimeTimeTicksEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.encoder.TimeTicksEncoder;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.handler.BeanHandler;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.handler.DefaultHandler;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.handler.Handler;
import com.samsung.dpd.sopapi.snmp.plugin.legacy.handler.TableHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.snmp4j.smi.OID;

@XmlRootElement(name = "property", namespace = "http://www.samsung.com/dpd/snmpproperties")
public final class PropertyInfo {
    /**
     * Encoder instances here are shared by every entry that names the same short type. The names
     * enum, table and bean map to null so that containsKey succeeds and no class loading is tried,
     * leaving the encoder null for a later enum substitution.
     */
    private final static Map<String,Encoder> encoders = new HashMap<String,Encoder>();
    static {
        encoders.put("string",new StringEncoder());
        encoders.put("hpstring",new HpStringEncoder());
        encoders.put("int",new IntegerEncoder());
        encoders.put("long",new LongEncoder());
        encoders.put("date",new DateAndTimeEncoder());
        encoders.put("mac",new MacAddressEncoder());
        encoders.put("binary",new BinaryEncoder());
        encoders.put("ipAddress",new IpAddressEncoder());
        encoders.put("sysuptime",new SysUptimeTimeTicksEncoder());
        encoders.put("timeticks",new TimeTicksEncoder());
        encoders.put("enum",null);
        encoders.put("table",null);
        encoders.put("bean",null);
        encoders.put("oid",new ObjectIdentifierEncoder());
    }

    /**
     * Only these two type names replace the handler; every other type keeps the current one.
     */
    private static final Map<String,Handler> handlers = new HashMap<String, Handler>();
    static {
        handlers.put("table",new TableHandler());
        handlers.put("bean",new BeanHandler());
    }

    private String name;
    /**
     * Stays in effect unless a handler attribute loads another class or the type is table or bean.
     */
    private Handler handler = new DefaultHandler();
    /**
     * Loaded from the class attribute; when it is an enum, getOids combines it with the property's
     * own value elements to encode the top-level OID.
     */
    private Class tableClass;
    /**
     * Created by whichever of setOid or setType runs first, so the order of the two attributes in
     * the XML does not matter.
     */
    private Variable oid;
    private boolean isTable=false;
    private boolean isBean=false;
    /**
     * JAXB fills this single list with Variable, Field, Reference and Value objects in document
     * order, and the typed getters each filter out one kind.
     */
    private final List elements = new ArrayList();


    /**
     * Child variables come first in document order, and the top-level oid is appended last if
     * either oid or type was set. Example: two variable children plus an oid attribute give three
     * entries, with the oid third.
     */
    public List<Variable> getOids(){
        List<Variable> list = new ArrayList<Variable>();
        for (Object element : elements) {
            if(element instanceof Variable)
                list.add((Variable)element);
        }
        if(oid != null)
        {
            list.add(oid);
            // The encoder is set only while still null, so repeated calls keep the first
            // EnumEncoder and never override a named encoder.
            if(tableClass != null && tableClass.isEnum() && oid.getEncoder() == null)
            {
                List<Value> values = getValues();
                oid.setEncoder(new EnumEncoder(tableClass,values));
            }
        }
        return list;
    }

    /**
     * JAXB chooses the object class from the tag name and adds all four kinds to the same list,
     * preserving their relative order.
     */
    @XmlElements({
          @XmlElement(name = "variable",type = Variable.class, namespace = "http://www.samsung.com/dpd/snmpproperties"),
          @XmlElement(name = "field",type = Field.class, namespace = "http://www.samsung.com/dpd/snmpproperties"),
          @XmlElement(name = "reference",type = Reference.class, namespace = "http://www.samsung.com/dpd/snmpproperties"),
          @XmlElement(name = "value",type = Value.class, namespace = "http://www.samsung.com/dpd/snmpproperties")
    })

    public List getElements() {
        // Returns the field itself rather than a copy, which is the list JAXB appends to during
        // unmarshalling.
        return elements;
    }
    public String getName() {
        return name;
    }
    @XmlAttribute(name = "name")

    public void setName(String name) {
        this.name = name;
    }

    @XmlAttribute(name = "class")
    public void setClass(String className)
    {
        try {
            // An unknown class name aborts unmarshalling with an unchecked exception.
            tableClass = getClass().getClassLoader().loadClass(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @XmlAttribute(name = "handler")
    public void setHandlerr(String handlerName) {
        try {
            // A handler class that cannot be found silently falls back to DefaultHandler. A class
            // that exists but cannot be instantiated aborts unmarshalling. If setType runs later
            // with table or bean, it replaces whatever this set.
            handler = (Handler)getClass().getClassLoader().loadClass(handlerName).newInstance();
        } catch (ClassNotFoundException e) {
            handler=new DefaultHandler();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    @XmlAttribute(name = "table")
    public void setTable(boolean isTable) {
        this.isTable = isTable;
    }

    public Handler getHandler() {
        return handler;
    }

    @XmlAttribute(name = "oid")
    public void setOid(String oidString)
    {
        if(oid==null)
            oid=new Variable();
        oid.setOidString(oidString);
    }
    @XmlAttribute(name = "type")
    public void setType(String typeName)
    {
        // For table or bean this picks the shared handler. The same name is then handed to the
        // top-level Variable to choose its encoder, and the matching flag is raised.
        if(handlers.containsKey(typeName)) {
            handler = handlers.get(typeName);
        }

        if(oid==null)
            oid=new Variable();
        // A name outside the encoders map must be a loadable Encoder class, otherwise this throws.
        oid.setTypeString(typeName);
        if(typeName.equals("table"))
            isTable=true;
        if(typeName.equals("bean"))
            isBean=true;
    }

    public boolean isTable() {
        return isTable;
    }

     public boolean isBean() {
        return isBean;
    }

    public List<Field> getFields(){
        List<Field> list = new ArrayList<Field>();
        for (Object element : elements) {
            if(element instanceof Field) {
                list.add((Field) element);
            }
        }
        return list;
    }
    /**
     * Returns the first field with that name in document order, or null when none matches.
     */
    public Field getField(String  fieldName) {
        for(Object o : elements)
            if( o instanceof Field) {
                Field f = (Field) o;
                if (f.getName().equals(fieldName))
                    return f;
            }
        return null;
    }

    /**
     * Returns only the property's top-level value elements; Field and Reference keep separate
     * value lists.
     */
    public List<Value> getValues(){
        List<Value> values = new ArrayList<Value>();
        for (Object element : elements) {
            if(element instanceof Value)
                values.add((Value)element);
        }
        return values;
    }

    public Class getTableClass() {
        return tableClass;
    }

    public List<Reference> getReferences()
    {
        List<Reference> list = new ArrayList<Reference>();
        for(Object o : elements)
            if( o instanceof  Reference)
                list.add((Reference)o);
        return list;
    }

    /**
     * Pairs one OID with its encoder. It is used for variable child elements and also for the
     * property's own oid and type attributes.
     */
    @XmlRootElement(namespace = "http://www.samsung.com/dpd/snmpproperties")
    public static class Variable
    {
        private Encoder encoder;
        private OID oid;

        @XmlAttribute(name = "type")
        public void setTypeString(String typeName)
        {
            // Known short names resolve to the shared encoder, including null for enum, table and
            // bean. Any other name must be an Encoder class with an accessible no-argument
            // constructor.
            if(encoders.containsKey(typeName))
            {
                encoder=encoders.get(typeName);
                return;
            }
            try {
                encoder = (Encoder) getClass().getClassLoader().loadClass(typeName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            }
        }

        @XmlAttribute(name = "oid")
        public void setOidString(String oidString)
        {
            oid = new OID(oidString);
        }

        @XmlTransient
        public Encoder getEncoder() {
            return encoder;
        }

        /**
         * Used by getOids to install an EnumEncoder after unmarshalling.
         */
        public void setEncoder(Encoder encoder) {
            this.encoder = encoder;
        }

        public OID getOid() {
            return oid;
        }
    }

    /**
     * A named, indexed child entry with its own encoder and an optional list of value elements.
     */
    @XmlRootElement(namespace = "http://www.samsung.com/dpd/snmpproperties")
    public static class Field{
        private String index;
        private Encoder encoder;
        private String name;
        private List<Value> values;
        private Class enumClass;

        @XmlAttribute(name = "type")
        public void setType(String typeName) {
            try {
                // Unlike Variable, an unknown class that is an enum is kept as enumClass and
                // leaves encoder null. Other classes must be Encoder implementations.
                if (encoders.containsKey(typeName)) {
                    encoder = encoders.get(typeName);
                } else {
                    Class c = getClass().getClassLoader().loadClass(typeName);
                    if (c.isEnum())
                        enumClass=c;
                    else
                        encoder = (Encoder) c.newInstance();
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            }
        }

        @XmlTransient
        public Encoder getEncoder() {
            // On first call with no encoder set, an EnumEncoder is built from enumClass and this
            // field's values and then cached. This also covers the enum short name, whose map
            // entry is null.
            if(encoder == null) {
                encoder = new EnumEncoder(enumClass, values);
            }
            return encoder;
        }

        public String getName() {
            return name;
        }

        @XmlAttribute(name = "name")
        public void setName(String name) {
            this.name = name;
        }

        public String getIndex() {
            return index;
        }

        @XmlAttribute(name = "index")
        public void setIndex(String index) {
            this.index = index;
        }

        public List<Value> getValues() {
            return values;
        }
        @XmlElement(name = "value", namespace = "http://www.samsung.com/dpd/snmpproperties")
        public void setValues(List<Value> values) {
            this.values = values;
        }
    }

    /**
     * Child entry that names another property through ref, with its own OID, integer key and value
     * attributes, and its encoder kept in type.
     */
    @XmlRootElement(namespace = "http://www.samsung.com/dpd/snmpproperties")
    public static class Reference{
        String name;
        String ref;
        OID oid;
        Integer key;
        Integer value;
        Encoder type;
        private List<Value> values;
        private Class enumClass;

        public String getName() {
            return name;
        }

        @XmlAttribute(name = "name")
        public void setName(String name) {
            this.name = name;
        }

        public String getRef() {
            return ref;
        }

        @XmlAttribute(name = "ref")
        public void setRef(String ref) {
            this.ref = ref;
        }

        @XmlTransient
        public OID getOid() {
            return oid;
        }

        @XmlAttribute(name = "oid")
        public void setOids(String oidString) {
            this.oid = new OID(oidString);
        }

        public Integer getKey() {
            return key;
        }

        @XmlAttribute(name = "key")
        public void setKey(Integer key) {
            this.key = key;
        }

        public Integer getValue() {
            return value;
        }

        @XmlAttribute(name = "value")
        public void setValue(Integer value) {
            this.value = value;
        }

        @XmlAttribute(name = "type")
        public void setType(String typeName) {
            // Any name not in the map is loaded and kept as enumClass without checking isEnum, so
            // type stays null and getEncoder later wraps that class in an EnumEncoder.
            if (encoders.containsKey(typeName)) {
                type = encoders.get(typeName);
             } else {
                try {
                    Class c = getClass().getClassLoader().loadClass(typeName);
                    enumClass = c;
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        @XmlTransient
        public Encoder getEncoder(){
            // The EnumEncoder is built once from enumClass and this reference's values, then
            // reused on later calls.
            if(type==null)
            {
                type = new EnumEncoder(enumClass, values);
            }
            return type;
        }

        public List<Value> getValues() {
            return values;
        }
        @XmlElement(name = "value", namespace = "http://www.samsung.com/dpd/snmpproperties")
        public void setValues(List<Value> values) {
            this.values = values;
        }
    }

    /**
     * A key and value string pair; lists of these are handed to EnumEncoder.
     */
    @XmlRootElement(namespace = "http://www.samsung.com/dpd/snmpproperties")
    public static class Value {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        /**
         * JAXB binds the key attribute through this setter despite its name; the same applies to
         * setValueSnmp and the value attribute.
         */
        @XmlAttribute(name = "key")
        public void setKeySnmp(String key) {
            this.key = key;
        }

       public String getValue() {
            return value;
        }

        @XmlAttribute(name = "value")
        public void setValueSnmp(String value) {
            this.value = value;
        }
    }
}
