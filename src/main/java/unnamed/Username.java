/*
 * Wraps a player name as the raw string plus a normalized form worked out once by
 * UserComparator5.sanitizeDisplayName. Equality, hashing and ordering use only the normalized
 * form, so two raw spellings that normalize alike count as equal. A missing normalized name hashes
 * to 0, equals only another missing one, and sorts after every present one. Many methods are
 * alternate accessors or comparators with the same logic, and the tagged methods pass any
 * RuntimeException to ErrorWrapper.wrapException and throw its result.
 */
package unnamed;

import net.runelite.rs.api.RSUsername;

public class Username implements Comparable, RSUsername {
	/**
	 * Set only by the constructors; setName changes rawName alone, so it never moves an object in
	 * hashing or ordering.
	 */
	String normalizedName;

	String rawName;

	public boolean hasNormalizedName() {
		return normalizedName != null;
	}

	public Username(String rawName, LoginType format) {
		this.rawName = rawName;
		// The format argument picks how sanitizeDisplayName treats the raw name; the result may be
		// null, and every comparison method handles that case.
		this.normalizedName = UserComparator5.sanitizeDisplayName(rawName, format, -1070606136);
	}

	/**
	 * The int argument is not used; the raw name is returned as stored.
	 */
	public String getName(int z) {
		try {
			return rawName;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qa.c(" + ')');
		}
	}

	public String getNormalizedName(int z) {
		try {
			return normalizedName;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qa.v(" + ')');
		}
	}

	/**
	 * When a normalized name exists, a byte argument of 15 or more throws IllegalStateException,
	 * which the catch wraps.
	 */
	public boolean isNormalized(byte b) {
		try {
			boolean flag = false;
			if (normalizedName != null) {
				flag = true;
				if (b >= 15) {
					throw new IllegalStateException();
				}
			}
			return flag;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qa.q(" + ')');
		}
	}

	public boolean isNameSet() {
		return normalizedName != null;
	}

	@Override
	public int hashCode() {
		try {
			// Returns 0 for a missing normalized name so that hashing agrees with equals, which
			// treats all such names as equal.
			if (normalizedName == null) {
				return 0;
			} else {
				return normalizedName.hashCode();
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qa.hashCode(" + ')');
		}
	}

	@Override
	public String toString() {
		try {
			return getName(1398829508);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qa.toString(" + ')');
		}
	}

	/**
	 * Orders by normalized name with missing names last: this missing and other present gives 1,
	 * the reverse gives -1, both missing gives 0.
	 */
	public int compareNames(Username other, int z) {
		try {
			if (normalizedName == null) {
				// When the normalized name is missing, z must equal 113609215 or
				// IllegalStateException is thrown; compareTo and compareWith always pass that
				// value.
				if (z != 113609215) {
					throw new IllegalStateException();
				}
				if (other.normalizedName == null) {
					if (z != 113609215) {
						throw new IllegalStateException();
					}
					return 0;
				} else {
					return 1;
				}
			} else if (other.normalizedName == null) {
				return -1;
			} else {
				return normalizedName.compareTo(other.normalizedName);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qa.f(" + ')');
		}
	}

	@Override
	public int compareTo(Object object) {
		try {
			// An argument that is not a Username causes a ClassCastException here, which the catch
			// hands to ErrorWrapper.
			return compareNames((Username) object, 113609215);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qa.compareTo(" + ')');
		}
	}

	public int compareCleaned(Username other) {
		if (normalizedName == null) {
			if (other.normalizedName == null) {
				return 0;
			} else {
				return 1;
			}
		} else if (other.normalizedName == null) {
			return -1;
		} else {
			return normalizedName.compareTo(other.normalizedName);
		}
	}

	public int cleanHashCode() {
		if (normalizedName == null) {
			return 0;
		} else {
			return normalizedName.hashCode();
		}
	}

	public String getRawNameCopy() {
		return getName(-34354641);
	}

	/**
	 * Uses LoginType.TYPE_SEVEN as the normalization format.
	 */
	public Username(String rawName) {
		this.rawName = rawName;
		this.normalizedName = UserComparator5.sanitizeDisplayName(rawName, LoginType.TYPE_SEVEN, -2026521021);
	}

	public String getStoredName() {
		return rawName;
	}

	/**
	 * Same test as equals, without the exception wrapping.
	 */
	public boolean sameName(Object object) {
		if (object instanceof Username) {
			Username other = (Username) object;
			if (normalizedName == null) {
				return other.normalizedName == null;
			} else if (other.normalizedName == null) {
				return false;
			} else if (hashCode() != other.hashCode()) {
				return false;
			} else {
				return normalizedName.equals(other.normalizedName);
			}
		} else {
			return false;
		}
	}

	public String getCleanName() {
		return normalizedName;
	}

	public String getCleanValue() {
		return normalizedName;
	}

	public String getCleanText() {
		return normalizedName;
	}

	public String getDisplayName() {
		return getName(-489034680);
	}

	public boolean isCleanPresent() {
		return normalizedName != null;
	}

	public boolean hasCleanValue() {
		return normalizedName != null;
	}

	public int compareToClean(Username other) {
		if (normalizedName == null) {
			if (other.normalizedName == null) {
				return 0;
			} else {
				return 1;
			}
		} else if (other.normalizedName == null) {
			return -1;
		} else {
			return normalizedName.compareTo(other.normalizedName);
		}
	}

	@Override
	public boolean equals(Object object) {
		try {
			if (object instanceof Username) {
				Username other = (Username) object;
				if (normalizedName == null) {
					return other.normalizedName == null;
				} else if (other.normalizedName == null) {
					return false;
				} else if (hashCode() != other.hashCode()) {
					return false;
				} else {
					return normalizedName.equals(other.normalizedName);
				}
			} else {
				return false;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qa.equals(" + ')');
		}
	}

	public int compareWith(Object object) {
		return compareNames((Username) object, 113609215);
	}

	public int compareSafe(Username other) {
		if (normalizedName == null) {
			if (other.normalizedName == null) {
				return 0;
			} else {
				return 1;
			}
		} else if (other.normalizedName == null) {
			return -1;
		} else {
			return normalizedName.compareTo(other.normalizedName);
		}
	}

	@Override
	public void setName(String rawName) {
		this.rawName = rawName;
	}

	@Override
	public String getName() {
		return this.getName(1398829508);
	}
}
