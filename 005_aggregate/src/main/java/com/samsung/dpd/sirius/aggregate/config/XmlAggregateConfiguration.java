/*
 * Builds AggregateDescriptor objects from XML resources on the classpath. loadAggregateDescriptors
 * unmarshals each listed resource through JAXB, validating it against a bundled schema, and then
 * converts every aggregate element. Dimensions become DependencyRule objects with a grouping
 * chosen from a fixed name table, and measures become AggregateRule objects with an aggregate
 * operation. The fact and aggregate class names are loaded with Class.forName. The resource list
 * must be set through the setter before loading.
 */
package com.samsung.dpd.sirius.aggregate.config;

import com.samsung.dpd.sirius.aggregate.AggregateDescriptor;
import com.samsung.dpd.sirius.aggregate.AggregateRule;
import com.samsung.dpd.sirius.aggregate.DependencyRule;
import com.samsung.dpd.sirius.aggregate.grouping.DayDependencyGrouping;
import com.samsung.dpd.sirius.aggregate.grouping.DependencyGrouping;
import com.samsung.dpd.sirius.aggregate.grouping.EqualDependencyGrouping;
import com.samsung.dpd.sirius.aggregate.grouping.HourDependencyGrouping;
import com.samsung.dpd.sirius.aggregate.grouping.HourOfDayDependencyGrouping;
import com.samsung.dpd.sirius.aggregate.grouping.MonthDependencyGrouping;
import com.samsung.dpd.sirius.aggregate.grouping.WeekDependencyGrouping;
import com.samsung.dpd.sirius.aggregate.grouping.YearDependencyGrouping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class XmlAggregateConfiguration implements AggregateConfiguration {

    /**
     * Table of the names accepted in a dimension's grouping attribute. Every rule that names a
     * grouping shares the same instance. DEFAULT maps to EqualDependencyGrouping and is also used
     * when the attribute is missing or empty.
     */
    private static Map<String, DependencyGrouping> dependencyGroups = new HashMap<String, DependencyGrouping>();

    static {
        dependencyGroups.put("HOUR", new HourDependencyGrouping());
        dependencyGroups.put("HOUR_OF_DAY", new HourOfDayDependencyGrouping());
        dependencyGroups.put("DAY", new DayDependencyGrouping());
        dependencyGroups.put("WEEK", new WeekDependencyGrouping());
        dependencyGroups.put("MONTH", new MonthDependencyGrouping());
        dependencyGroups.put("YEAR", new YearDependencyGrouping());
        dependencyGroups.put("DEFAULT", new EqualDependencyGrouping());
    }

    /**
     * The paths are read with getClass().getResource, so a path without a leading slash resolves
     * relative to this class's package.
     */
    private List<String> aggregateDescriptorLocations;

    public List<String> getAggregateDescriptorLocations() {
        return aggregateDescriptorLocations;
    }

    public void setAggregateDescriptorLocations(List<String> aggregateDescriptorLocations) {
        this.aggregateDescriptorLocations = aggregateDescriptorLocations;
    }

    public List<AggregateDescriptor> loadAggregateDescriptors() {
        List<AggregateDescriptor> result = new ArrayList<AggregateDescriptor>();
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(XmlAggregateDescriptors.class);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            // With the schema set, the unmarshaller rejects documents that do not match it, and
            // the failure surfaces as a JAXBException.
            unmarshaller.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                    .newSchema(getClass().getResource("/schema/aggregates.xsd")));

            for (String resourceLocation : aggregateDescriptorLocations) {
                XmlAggregateDescriptors descriptors = (XmlAggregateDescriptors) unmarshaller.unmarshal(
                        getClass().getResource(resourceLocation));

                // The result follows resource order, then document order, and
                // FactAggregatorImplementation keeps this order for each fact class.
                for (XmlAggregateDescriptor aggregateDescriptor : descriptors.getAggregates()) {

                    List<DependencyRule> dependencyRules = buildDependencyRules(aggregateDescriptor);
                    List<AggregateRule> aggregateRules = buildAggregateRules(aggregateDescriptor);

                    // Both class names must be loadable here; a missing class aborts the whole
                    // load.
                    Class factClass = Class.forName(aggregateDescriptor.getFactClassName());
                    Class aggregateClass = Class.forName(aggregateDescriptor.getAggregateClassName());
                    String entityName = aggregateDescriptor.getEntityName();

                    result.add(new AggregateDescriptor(aggregateClass, entityName, factClass, dependencyRules, aggregateRules));
                }
            }
        } catch (JAXBException e) {
            // Checked failures are rethrown unchecked, so a bad configuration fails at load time
            // and no partial list is returned.
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    private List<DependencyRule> buildDependencyRules(XmlAggregateDescriptor aggregateDescriptor) {
        List<DependencyRule> result = new ArrayList<DependencyRule>();

        for (XmlDimensionDescriptor dimension : aggregateDescriptor.getDimensions()) {
            String sourceProperty = dimension.getSourceProperty();
            String targetProperty = dimension.getTargetProperty();

            // An empty target means the aggregate property has the same name as the source: source
            // "country" with target "" maps country to country.
            if (targetProperty.isEmpty()) {
                targetProperty = sourceProperty;
            }

            String groupingName = dimension.getGrouping();
            if (groupingName == null || groupingName.equals("")) {
                groupingName = "DEFAULT";
            }

            // The lookup is case sensitive, and a name that is not in the table stops the load
            // with a RuntimeException.
            DependencyGrouping grouping = dependencyGroups.get(groupingName);
            if (grouping == null) {
                throw new RuntimeException("Unknown gruping defined: " + groupingName);
            }

            DependencyRule rule = new DependencyRule(sourceProperty, targetProperty, grouping);
            result.add(rule);
        }

        return result;
    }


    private List<AggregateRule> buildAggregateRules(XmlAggregateDescriptor aggregateDescriptor) {
        List<AggregateRule> result = new ArrayList<AggregateRule>();

        for (XmlMeasureDescriptor measure : aggregateDescriptor.getMeasures()) {
            String sourceProperty = measure.getSourceProperty();
            String targetProperty = measure.getTargetProperty();
            String aggregatorName = measure.getAggregatorProperty();

            if (targetProperty.isEmpty()) {
                targetProperty = sourceProperty;
            }

            AggregateRule rule = new AggregateRule(sourceProperty, targetProperty);

            // A missing aggregator attribute defaults to SUM, and each recognised name selects the
            // operation of the same name.
            if (aggregatorName == null) {
                rule.setAggregator(AggregateRule.AggregateOperation.SUM);
            }  else if (aggregatorName.equals("SUM")) {
                rule.setAggregator(AggregateRule.AggregateOperation.SUM);
            } else if (aggregatorName.equals("CUMULATIVE_SUM")) {
                rule.setAggregator(AggregateRule.AggregateOperation.CUMULATIVE_SUM);
            } else if (aggregatorName.equals("SUBSTRACT")) {
                rule.setAggregator(AggregateRule.AggregateOperation.SUBSTRACT);
            } else if (aggregatorName.equals("LAST")) {
                rule.setAggregator(AggregateRule.AggregateOperation.LAST);
            } else if (aggregatorName.equals("MAXIMUM")) {
                rule.setAggregator(AggregateRule.AggregateOperation.MAXIMUM);
            }

            result.add(rule);
        }

        return result;
    }


}
