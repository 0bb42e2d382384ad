/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.ext.types;

public interface IResource {

    enum IResourcePropertyIds {
        ResourceId("resourceId");

        private final String id;

        IResourcePropertyIds(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
