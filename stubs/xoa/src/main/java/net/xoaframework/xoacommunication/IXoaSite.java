/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.xoacommunication;

public interface IXoaSite {

    enum IXoaSitePropertyIds {
        ResourceId("resourceId"), Name("name");

        private final String id;

        IXoaSitePropertyIds(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    String getName();

    Long getResourceId();

    Object getPropertyValue(String propertyId);

    IXoaSiteConnectionSetting getConnectionSetting();
}
