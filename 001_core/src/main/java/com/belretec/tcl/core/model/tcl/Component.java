package com.belretec.tcl.core.model.tcl;

/**
 * FileName: Component.java
 * *
 * Description: class representing a component in a tcl project
 *
 */

public class Component implements Comparable<Object> {
    /** Component-name */
    private String mName = null;
    
    /** counter for generating anonymous components */
    private static int mCounter = 0;
    
    /**
     * The counter is static, so numbering is shared by all unnamed components and starts at 0:
     * Component0, Component1, and so on.
     */
    private static int incCounter() {
        return mCounter++;
    }

    /**
     * Component(): Create new empty Component with optional name
     * @param name: name of component (default if not set: "Component" followed by a counter)
     */
    public Component(String name) {
    	
        if (name != null) {
            mName = name;
        } else {
            mName = new StringBuilder("Component").append(incCounter()).toString();
        }
        // A component built without a state has unknown membership.
        setMemberState(UNKNOWN_MEMBER);
    }
    /**
     * Creates a component with the given member state.
     * @param name
     * @param memberState
     */
    public Component(String name, int memberState) {
        
        if (name != null) {
            mName = name;
        } else {
            mName = new StringBuilder("Component").append(incCounter()).toString();
        }
        setMemberState(memberState);
    }
    
    /**
     * getName(): Return name of Component
     * @return: name of Component
     */
    public String getName() {
        return mName;
    }

    /**
     * The name drives equals, hashCode and compareTo, so renaming a component already held in a
     * hashed collection leaves it under its old hash.
     */
    public void setName(String name) {
    	mName = name;
    }
    
    /**
     * toString(): Return string-representation of Component
     * @return: string-representation of Component
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(getClass().toString());

        buf.append("(");
        buf.append("mName=");
        buf.append(mName);
        buf.append(")");
        
        return buf.toString();
    }

        /**
         * compareTo(): Compares the object-with another one. The comparision is 
         * only based on the name-attribute.
         * @param o: some other instance of component to compare with
         * @return: negative integer if less
         *          0 if equal
         *          positive integer if greater then o (-1 if o==null)
         */
         public int compareTo(Object o) {
             // Null or a non-Component both yield -1, so this component always sorts before them.
             if (o == null) {
                 return -1;
             }
 
             if (!(o instanceof Component)) {
                 return -1;
             }
             return getName().compareTo(((Component)o).getName());
         }
 
         /**
          * equals(): Checks if object-is equal another one
          * @param o: some other instance of component to compare with
          * @return: true if equal, false otherwise
          */
         public boolean equals(Object o) {
             if (o == null || (o instanceof Component) == false) {
                 return false;
             }

             if (o == this) {
                 return true;
             }

             return ((Component)o).getName().equals(getName());
         }

         /**
          * Consistent with equals: only the name counts, and membership state is ignored.
          */
         public int hashCode() {
             return getName().hashCode();
         }
         
         /**
          * Used for entries from a flat list, where TCL reports no membership.
          */
         public final static int UNKNOWN_MEMBER = -1;
         /** Wert fuer eine explizite Mitgliedschaft */
         public final static int EXPLICIT_MEMBER = 0;
         /** Wert fuer eine implizite (abhaengige) Mitgliedschaft */
         public final static int IMPLIZIT_MEMBER = 1;
         
         private int fMemberState = UNKNOWN_MEMBER;
         
         public void setMemberState(int memberState) {
        	 fMemberState = memberState;
         }

		/**
		 * @return the fMemberState
		 */
		public int getMemberState() {
			return fMemberState;
		}
}
