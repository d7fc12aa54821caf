package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.exception.NIFilterException;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Filter provides mechanisms to filter NIResource instances by comparing the
 * accessor methods with some values.<br>
 * There are three mechanisms provided:<br>
 * 1 - Match: check if the return value of an accessor method is as expected by
 * doing Object.equals().<br>
 * 2 - Exclude: check if the return value of an accessor method is different
 * from what is specified by doing !Object.equals().<br>
 * 3 - Range: check if the return value of an accessor method is between the
 * specified range (inclusive, by doing o1.compareTo(o2)).<br>
 * Users can directly instantiate this class and be able to filter objects of
 * any interface that extends NIResource, and there is NO need to extend this
 * class.<br>
 *
 */
public class NIFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * contains the set of methods that need to be checked for filtering, each
	 * element is of type String
	 */
	protected HashSet methodSet;

	/** contains the equal relations, using methodName as key */
	protected HashMap match;

	/** contains the exclude relations, using methodName as key */
	protected HashMap exclude;

	/** contains the range relations, using methodName as key */
	protected HashMap range;

	/** maps a primitive class to its wrapper class */
	protected static HashMap typeMap;

	/**
	 * Default constructor
	 */
	public NIFilter() {
		methodSet = new HashSet();
		match = new HashMap();
		exclude = new HashMap();
		range = new HashMap();
	}

	/**
	 * Add accessor method that will be used for matching.<br>
	 * <br>
	 * Argument checking: matchValue.equals(return value of the accessor)<br>
	 * <br>
	 * Note: If multiple matching relations are added on a single method, the
	 * last one will be used!
	 * 
	 * @param methodName
	 *            accessor's name
	 * @param matchValue
	 *            the only object that will be used the accessor's return value
	 */
	public void addMatchFilter(String methodName, Object matchValue) {
		// parameters not checked at this point.
		match.put(methodName, matchValue);
		methodSet.add(methodName);
	}

	/**
	 * Add accessor method that will be used for exclusion.<br>
	 * <br>
	 * Argument checking: !(excludeValue.equals(return value of the
	 * accessor))<br>
	 * <br>
	 * Note: If multiple matching relations are added on a single method, the
	 * last one will be used!
	 *
	 * @param methodName
	 *            accessor's name
	 * @param excludeValue
	 *            the only object that will be used the accessor's return value
	 */
	public void addExcludeFilter(String methodName, Object excludeValue) {
		// parameters not checked at this point.
		exclude.put(methodName, excludeValue);
		methodSet.add(methodName);
	}

	/**
	 * Add accessor method that will be used for range check.<br>
	 * <br>
	 * Argument checking: minValue.compareTo(resourceReturnValue) <= 0 &&
	 * maxValue.compareTo(resourceReturnValue) >= 0<br>
	 * <br>
	 * Note: If multiple matching relations are added on a single method, the
	 * last one will be used!
	 * 
	 * @param methodName
	 *            String name of the method used to filter
	 * @param o1
	 *            minimum Object acceptable by the filter (inclusive)
	 * @param o2
	 *            maximum Object acceptable by the filter (inclusive)
	 */
	public void addRangeFilter(String methodName, Object o1, Object o2) {
		// parameters not checked at this point.
		range.put(methodName, new Object[] { o1, o2 });
		methodSet.add(methodName);
	}

	/**
	 * Use defined filter to check a resource
	 * 
	 * @param r
	 *            NI resource
	 * 
	 * @return true if the resource matches all defined filter or no filters are
	 *         defined, false if resource is null or doesn't match some defined
	 *         filter
	 */
	public boolean matchesFilter(NIResource r) throws NIFilterException {
		if (r == null) {
			return false;
		}
		Class c = r.getClass();
		Object retObject; // return value of the accessor
		Object o2; // tempory object
		Class cArray[] = new Class[0]; // array of class signature
		Object oArray[] = new Object[0]; // array of the Object arguments
		Method method;

		// Each named accessor is looked up and invoked once, then checked against whichever of
		// match, exclude and range hold that name; the first failing check returns false at once.
		for (String methodName : (HashSet<String>)methodSet) {
			try {
				// Only public no-argument accessors are found, since getMethod takes an empty
				// parameter list and searches public members only.
				method = c.getMethod(methodName, cArray);
				retObject = method.invoke(r, oArray);
				if (match.containsKey(methodName)) {
					o2 = match.get(methodName);
					// A null match value is allowed and matches only a null return value; validate
					// is skipped because there is no class to compare.
					if (o2 != null) {
						validate(method, o2.getClass());
						if (!o2.equals(retObject))
							return false;
					} else if (retObject != null)
						// if o2 is null, only equal when retObject is null
						return false;
				}
				if (exclude.containsKey(methodName)) {
					o2 = exclude.get(methodName);
					// A null exclude value rejects only resources whose accessor returns null.
					if (o2 != null) {
						validate(method, o2.getClass());
						if (o2.equals(retObject))
							return false;
					} else if (retObject == null)
						return false;
				}
				if (range.containsKey(methodName)) {
					Object array[] = (Object[]) range.get(methodName);
					Comparable comp1 = (Comparable) array[0];
					Comparable comp2 = (Comparable) array[1];
					// Range bounds are checked on every call, so a null bound or min not below max
					// throws here rather than when the filter was added.
					validate(method, comp1, comp2);
					// A null return value passed to compareTo will usually raise an exception,
					// which the generic catch turns into code 1.
					if ((comp1.compareTo((Comparable) retObject) <= 0)
							&& (comp2.compareTo((Comparable) retObject) >= 0)) {
						// A passing range check ends the work for this method name; no later check
						// follows it in the loop body.
						continue;
					} else
						return false;
				}
			}
			catch (NoSuchMethodException nsme) {
				// the resource has no such accessor
				throw new NIFilterException(
						-1098841343,
						methodName + "() doesn't exist!");
			} catch (ClassCastException ce) {
				throw new NIFilterException(
						-1098841341,
						"ClassCastException caught while comparing outcome with "
								+ "objective value!");
			} catch (NIFilterException e) {
				throw e;
			} catch (Exception e) {
				throw new NIFilterException(1,
						"Original exception message : " + e.getMessage());
			}
		}
		// An empty filter accepts every non-null resource.
		return true;
	}

	/**
	 * Throws when the accessor's return type and the filter value's class are unrelated in both
	 * directions, so a subclass or superclass value is accepted.
	 */
	private void validate(Method m, Class c) throws NIFilterException
	{
		// a primitive return type is compared through its wrapper class
		Class c2 = m.getReturnType();
		if (c2.isPrimitive() && !c2.isArray()) {
			// The map is built lazily on first use and is static, shared by every filter instance;
			// building it is not synchronized.
			if (typeMap == null) {
				typeMap = new HashMap();
				typeMap.put(boolean.class, (classBoolean == null) ? (classBoolean = classForName("java.lang.Boolean")) : classBoolean);
				typeMap.put(byte.class, (classByte == null) ? (classByte = classForName("java.lang.Byte")) : classByte);
				typeMap.put(char.class, (classCharacter == null) ? (classCharacter = classForName("java.lang.Character")) : classCharacter);
				typeMap.put(double.class, (classDouble == null) ? (classDouble = classForName("java.lang.Double")) : classDouble);
				typeMap.put(float.class, (classFloat == null) ? (classFloat = classForName("java.lang.Float")) : classFloat);
				typeMap.put(int.class, (classInteger == null) ? (classInteger = classForName("java.lang.Integer")) : classInteger);
				typeMap.put(long.class, (classLong == null) ? (classLong = classForName("java.lang.Long")) : classLong);
				typeMap.put(short.class, (classShort == null) ? (classShort = classForName("java.lang.Short")) : classShort);
				typeMap.put(void.class, (classVoid == null) ? (classVoid = classForName("java.lang.Void")) : classVoid);
			}
			// After this, an int accessor checked with an Integer value passes, since the wrapper
			// class is compared instead of int.
			c2 = (Class) typeMap.get(c2);
		}

		// we will allow to compare a parent to child or vice versa ...
		   if (!c2.isAssignableFrom(c) && !c.isAssignableFrom(c2)) {
			throw new NIFilterException(-1098841342,
				m.getName() + "() RETURNS " + c2.getName() + ", BUT NOT " + c.getName() + " AS PASSED IN!");
		}
	}

	private void validate(Method m, Comparable o1, Comparable o2)
			throws NIFilterException {

		if (o1 == null || o2 == null)
			throw new NIFilterException(
					-1098841344,
					"Null range value set for " + m.getName() + "(). "
							+ "INVLAID!");

		// Equal bounds are rejected, so a range must span at least two distinct values; e.g. min 5
		// and max 5 throws.
		if (o1.compareTo(o2) >= 0)
			throw new NIFilterException(
					-1098841344,
					"minValue(" + o1 + ") isn't smaller than maxValue(" + o2
							+ "), so range filter for " + m.getName()
							+ "() is INVALID!");

		// Both bounds must be type-compatible with the accessor's return type, checked after the
		// null and ordering checks.
		validate(m, o1.getClass());
		validate(m, o2.getClass());
	}
	static Class classBoolean, classByte, classCharacter, classDouble, classFloat, classInteger, classLong, classShort, classVoid;
	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError that keeps the original
	 * exception as its cause.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException x) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
		}
	}

}
