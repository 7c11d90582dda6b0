/*
 * Region data that is read-only apart from the district's setLabel: the tree is filled from
 * outside and then walked downward through getChildren at each level. The three node classes nest
 * inside one another and share the same shape. Each toString returns just the label, so a node
 * rendered through toString shows its name.
 */
package com.brimevex.mall.entity;

import java.util.List;

/**
 * The region tree for the address picker: addrs[0].children are the provinces, each with its
 * cities, each with its districts. Every node has a label (its name) and a value (its id).
 */
public class AddressListEntity2 {

    /**
     * Unset lists stay null, so a walk down the tree has to check each getChildren before
     * indexing.
     */
    private List<AddrsBean> addrs;

    public List<AddrsBean> getAddrs() {
        return addrs;
    }

    public static class AddrsBean {
        private List<ChildrenBeanXX> children;

        public List<ChildrenBeanXX> getChildren() {
            return children;
        }

        /** A province. */
        public static class ChildrenBeanXX {
            private String label;
            /**
             * A primitive int, so a node without a value reads as 0.
             */
            private int value;
            private List<ChildrenBeanX> children;

            public String getLabel() {
                return label;
            }

            public int getValue() {
                return value;
            }

            public List<ChildrenBeanX> getChildren() {
                return children;
            }

            /**
             * Returns the label alone, which is null if the node was never given one.
             */
            @Override
            public String toString() {
                return label;
            }

            /** A city. */
            public static class ChildrenBeanX {
                private String label;
                private int value;
                private List<ChildrenBean> children;

                public String getLabel() {
                    return label;
                }

                public int getValue() {
                    return value;
                }

                public List<ChildrenBean> getChildren() {
                    return children;
                }

                @Override
                public String toString() {
                    return label;
                }

                /** A district. */
                public static class ChildrenBean {
                    private String label;
                    private int value;

                    public String getLabel() {
                        return label;
                    }

                    /**
                     * The district is the only node whose label can change after loading; its
                     * toString follows the new label.
                     */
                    public void setLabel(String label) {
                        this.label = label;
                    }

                    public int getValue() {
                        return value;
                    }

                    @Override
                    public String toString() {
                        return label;
                    }
                }
            }
        }
    }
}
