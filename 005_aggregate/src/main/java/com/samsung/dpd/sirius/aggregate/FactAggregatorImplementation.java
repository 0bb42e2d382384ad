/*
 * Expands each incoming fact into aggregate objects and hands them to storage. The constructor
 * indexes configured descriptors by fact class name. processFact finds the descriptors for the
 * event's class, turns each dependency rule into a PropertyValueProvider over that dimension's
 * values, and then walks every combination of provider positions. For each combination it builds
 * one aggregate, copies the measures from the fact and sets the dimensions through each rule's
 * grouping mapper. Reflection failures are rethrown as IllegalPropertyAccessException or
 * AggregateCreationException.
 */
package com.samsung.dpd.sirius.aggregate;

import com.samsung.dpd.sirius.aggregate.config.AggregateConfiguration;
import com.samsung.dpd.sirius.aggregate.exceptions.AggregateCreationException;
import com.samsung.dpd.sirius.aggregate.exceptions.IllegalPropertyAccessException;
import com.samsung.dpd.sirius.aggregate.storage.AggregateStorage;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class FactAggregatorImplementation implements FactAggregator {

    private final static Logger logger = Logger.getLogger(FactAggregatorImplementation.class.getName());
    /**
     * Maps a fact class name to its descriptors and is filled only in the constructor. Each list
     * follows the configuration's order, which is the order processFact handles the descriptors
     * for one fact.
     */
    private Map<String, List<AggregateDescriptor>> aggregateDescriptorsForFact = new ConcurrentHashMap<>();
    private AggregateStorage aggregateStorage;

    public FactAggregatorImplementation(AggregateConfiguration config, AggregateStorage aggregateStorageToUse) {
        aggregateStorage = aggregateStorageToUse;
        List<AggregateDescriptor> aggregateDescriptorList = config.loadAggregateDescriptors();

        for (AggregateDescriptor aggregateDescriptor : aggregateDescriptorList) {
            String eventClassName = aggregateDescriptor.getFactClass().getName();
            List<AggregateDescriptor> aggregateDescriptors = aggregateDescriptorsForFact.get(eventClassName);
            if (aggregateDescriptors == null) {
                aggregateDescriptors = new ArrayList<>();
                aggregateDescriptorsForFact.put(eventClassName, aggregateDescriptors);
            }

            aggregateDescriptors.add(aggregateDescriptor);
        }

        logger.fine(MessageFormat.format("Aggregate event processor created with {0} aggregate descriptors",
                aggregateDescriptorList.size()));
    }

    /**
     * Process event and built all aggregates that are interested in the fact.
     */
    @Transactional(propagation = Propagation.REQUIRED)
    public void processFact(Object event) {

        try {
            // The lookup uses the exact runtime class name, so a subclass of a configured fact
            // class finds no descriptors and the fact is skipped.
            List<AggregateDescriptor> aggregateDescriptors = aggregateDescriptorsForFact.get(event.getClass().getName());

            if (aggregateDescriptors != null) {

                for (AggregateDescriptor aggregateDescriptor : aggregateDescriptors) {

                    boolean another;
                    List<PropertyValueProvider> propertyValueProviders =
                            generatePropertyValueProviders(event, aggregateDescriptor);

                    // A null list means some dimension collection was empty, and no aggregate is
                    // built for this descriptor. An empty dependency rule list still runs the loop
                    // once and saves one aggregate.
                    if (propertyValueProviders != null) {

                        do {

                            Object aggregate = createAggregate(aggregateDescriptor.getAggregateClass());

                            for (AggregateRule rule : aggregateDescriptor.getAggregateRules()) {
                                // Measures are read from the fact itself, so every combination
                                // built from one fact carries the same measure values.
                                Object sourceValue = PropertyUtils.getProperty(event, rule.getSourceField());
                                PropertyUtils.setProperty(aggregate, rule.getTargetField(), sourceValue);
                            }

                            another = false;
                            for (PropertyValueProvider valueProvider : propertyValueProviders) {
                                DependencyRule rule = valueProvider.getDependencyRule();
                                // The value is written before the provider moves, so this
                                // aggregate receives the current position.
                                PropertyUtils.setProperty(aggregate, rule.getTargetField(), rule.getMapper().map(
                                        valueProvider.getCurrentValue()));

                                // Providers turn like odometer digits, and the first in the list
                                // turns fastest. The first provider that still has a value
                                // advances and stops any further advancing in this pass; each
                                // exhausted provider before it rewinds to its first value. With
                                // A=[a1,a2] and B=[b1,b2] the passes save (a1,b1), (a2,b1),
                                // (a1,b2), (a2,b2). In the last pass both rewind, another stays
                                // false and the loop ends.
                                if (!another) {
                                    if (valueProvider.hasNextValue()) {
                                        another = true;
                                        valueProvider.moveNextPosition();
                                    } else {
                                        valueProvider.resetPosition();
                                    }
                                }
                            }

                            aggregateStorage.saveAggregate(aggregate, aggregateDescriptor);

                        } while (another);
                    }
                }
            }
        } catch (InvocationTargetException e) {
            // Reflection failures on the fact or the aggregate become
            // IllegalPropertyAccessException, so processFact declares no checked exceptions.
            throw new IllegalPropertyAccessException(e);
        } catch (NoSuchMethodException e) {
            throw new IllegalPropertyAccessException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalPropertyAccessException(e);
        }
    }

    private Object createAggregate(Class aggregateClass) {
        try {
            // The aggregate class needs an accessible no-argument constructor; a failure here
            // becomes AggregateCreationException.
            return aggregateClass.newInstance();
        } catch (InstantiationException e) {
            throw new AggregateCreationException(e);
        } catch (IllegalAccessException e) {
            throw new AggregateCreationException(e);
        }
    }

    /**
     * Build property value providers list for supplied fact and aggregate descriptor. Will return <code>null</code>
     * if there are a collection property encountered with zero elements.
     * @return property value providers list or null if there is a situation that some dimension values collection is
     * empty.
     */
    private List<PropertyValueProvider> generatePropertyValueProviders(Object event,
                                                                       AggregateDescriptor aggregateDescriptor)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

        List<PropertyValueProvider> propertyValueProviders = new ArrayList<>();

        for (DependencyRule rule : aggregateDescriptor.getDependencyRules()) {

            // The dotted source path is read one property at a time until a value is a Collection,
            // and only the first collection on the path is expanded.
            List<String> fieldNames = Arrays.asList(rule.getSourceField().split("\\."));
            Object obj = event;
            int collectionPropertyIndex = -1;

            for (int i = 0; i < fieldNames.size() && collectionPropertyIndex == -1; i++) {
                obj = PropertyUtils.getProperty(obj, fieldNames.get(i));
                if (obj instanceof Collection) {
                    collectionPropertyIndex = i;
                }
            }

            if (collectionPropertyIndex != -1) {
                Collection collectionPropertyValue = (Collection) obj;

                // PropertyValueProvider reads the first element in its constructor, so an empty
                // collection cannot become a provider. Returning null drops the whole descriptor
                // for this fact.
                if (collectionPropertyValue.size() == 0) {
                    return null;
                }

                // The segments after the collection form the path read on each element. With
                // source "items.category" and items a list, the sub path is "category". With
                // source "items" it stays null and the elements themselves are used.
                collectionPropertyIndex++;
                String sourceFieldSubName = null;
                if (collectionPropertyIndex < fieldNames.size()) {
                    sourceFieldSubName = StringUtils
                            .join(fieldNames.subList(collectionPropertyIndex, fieldNames.size()), ".");
                }

                propertyValueProviders.add(new PropertyValueProvider(collectionPropertyValue, sourceFieldSubName, rule));
            } else {
                // With no collection on the path, the final value is wrapped as a one-element
                // list, so the provider never advances and this dimension is the same in every
                // combination.
                propertyValueProviders.add(new PropertyValueProvider(Arrays.asList(obj), rule));
            }
        }
        return propertyValueProviders;

    }

    /**
     * Cursor over one dimension's values. currentValue holds the element last returned by the
     * iterator, or sourceProperty read from that element when a sub path is set.
     */
    private static class PropertyValueProvider {

        private Collection collection;
        private String sourceProperty;
        private DependencyRule dependencyRule;
        private Iterator iterator;
        private Object currentValue;

        public PropertyValueProvider(Collection collection, DependencyRule dependencyRule) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            this(collection, null, dependencyRule);
        }

        public PropertyValueProvider(Collection collection, String sourceProperty, DependencyRule dependencyRule) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            this.collection = collection;
            this.sourceProperty = sourceProperty;
            this.dependencyRule = dependencyRule;
            resetPosition();
        }

        public DependencyRule getDependencyRule() {
            return dependencyRule;
        }

        public Object getCurrentValue() {
            return currentValue;
        }

        public void moveNextPosition() throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            currentValue = sourceProperty != null ? PropertyUtils.getProperty(iterator.next(), sourceProperty) : iterator.next();
        }

        public boolean hasNextValue() {
            return iterator.hasNext();
        }

        /**
         * Rewinding takes a fresh iterator and reads its first element at once, which is why the
         * collection must not be empty.
         */
        public void resetPosition() throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            iterator = collection.iterator();
            moveNextPosition();
        }
    }

}
