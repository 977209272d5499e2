package com.j256.ormlite.dao;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.mapped.MappedPreparedStmt;
import com.j256.ormlite.support.DatabaseResults;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper around the ForeignCollection.
 */
public class FaultForeignCollection<T,ID> extends BaseForeignCollection<T,ID> implements CloseableWrappedIterable<T>,
																						Serializable {

	private static final long serialVersionUID = -2523335606983317721L;
	
	private List<Fault<T,ID>> results;
	
	public FaultForeignCollection(Dao<T, ID> dao, Object parent, Object parentId, FieldType foreignFieldType,
			String orderColumn, boolean orderAscending, String whereStatement) throws SQLException {
		super(dao, parent, parentId, foreignFieldType, orderColumn, orderAscending, whereStatement);
		// Without a parent id there is nothing to query, so the collection starts empty.
		if (parentId == null) {
			// not sure how we can get items if they are not assigned to something
			results = new ArrayList<Fault<T,ID>>();
		} else {
			// get all the items and cache
			results = new ArrayList<Fault<T,ID>>();
			refreshCollection();	
		}
	}

	public CloseableIterator<T> iterator() {
		return iteratorThrow(-1);
	}
	
	public CloseableIterator<T> iterator(int flags) {
		return iteratorThrow(flags);
	}

	public CloseableIterator<T> closeableIterator() {
		return iteratorThrow(-1);
	}

	public CloseableIterator<T> closeableIterator(int flags) {
		return iteratorThrow(-1);
	}

	public CloseableIterator<T> iteratorThrow() {
		return iteratorThrow(-1);
	}
	
	@SuppressWarnings("unchecked")
	public CloseableIterator<T> iteratorThrow(int flags) {
		// The iterator walks the cached list and holds no database cursor, so close and
		// closeQuietly have nothing to release.
		return new CloseableIterator<T>() {
			// iterator offset
			private int offset = -1;

			public boolean hasNext() {
				return offset + 1 < results.size();
			}
			public T first() {
				offset = 0;
				return offset >= results.size() ? null : results.get(0).getObject();
			}
			public T next() {
				offset++;
				return results.get(offset).getObject();
			}
			public T nextThrow() {
				offset++;
				return offset >= results.size() ? null : results.get(offset).getObject();
			}
			public T current() {
				if (offset < 0) {
					offset = 0;
				}
				return offset >= results.size() ? null : results.get(offset).getObject();
			}
			public T previous() {
				offset--;
				return offset < 0 || offset >= results.size() ? null : results.get(offset).getObject();
			}
			public T moveRelative(int relativeOffset) {
				offset += relativeOffset;
				return offset < 0 || offset >= results.size() ? null : results.get(offset).getObject();
			}
			public void remove() {
				if (offset < 0) {
					throw new IllegalStateException("next() must be called before remove()");
				} else if (offset >= results.size()) {
					throw new IllegalStateException("current results position (" + offset + ") is out of bounds");
				}
				Fault<T,ID> toDelete = results.remove(offset);
				// Steps back so the following next() returns the element that moved into the
				// removed slot.
				offset--;
				// remove from backing db
				if (dao != null) {
					try {
						dao.delete(toDelete.getObject());
					} catch (SQLException ex) {
						// SQLException is checked, so it is wrapped to fit the Iterator signature.
						throw new RuntimeException(ex);
					}
				}
			}
			public DatabaseResults getRawResults() {
				return null;
			}
			public void moveToNext() {
				offset++;
			}
			public void close() {
				// noop
			}
			public void closeQuietly() {
				// noop
			}
		};
	}

	public CloseableWrappedIterable<T> getWrappedIterable() {
		return this;
	}

	public CloseableWrappedIterable<T> getWrappedIterable(int flags) {
		return this;
	}

	public void closeLastIterator() {
		// noop
	}
	
	public void close() {
		// noop
	}

	/*
	 * @return we _are_ eager so return true
	 */
	public boolean isEager() {
		return true;
	}
	
	//-------------------------------------------------------------
	// Collections Code:
	//-------------------------------------------------------------

	public int size() {
		return results.size();
	}

	public boolean isEmpty() {
		return results.isEmpty();
	}

	public boolean contains(Object o) {
		return faultOf(o) != null;
	}

	public boolean containsAll(Collection<?> c) {
		for (Object o : c) {
			if (!contains(o)) {
				return false;
			}
		}
		return true;
	}

	public Object[] toArray() {
		return rows().toArray();
	}

	public <E> E[] toArray(E[] array) {
		return rows().toArray(array);
	}

	/**
	 * The Fault that holds the row with data's id, or null when the collection has no such row.
	 */
	@SuppressWarnings("unchecked")
	private Fault<T,ID> faultOf(Object data) {
		for (Fault<T,ID> fault : results) {
			try {
				if (fault.getObjectID().equals(dao.extractId((T) data))) {
					return fault;
				}
			} catch (SQLException e) {
				throw new IllegalStateException("Could not get the id of the element", e);
			}
		}
		return null;
	}

	private List<T> rows() {
		List<T> rows = new ArrayList<T>();
		for (Fault<T,ID> fault : results) {
			rows.add(fault.getObject());
		}
		return rows;
	}
	
	public boolean add(T data) {
		// The row is created first, so its Fault carries the row's own id, generated ones too.
		if (super.add(data)) {
			try {
				return results.add(new Fault<T, ID>(dao, dao.extractId(data), data));
			} catch (SQLException e) {
				throw new IllegalStateException("Could not get the id of the added element", e);
			}
		} else {
			return false;
		}
	}

	/**
	 * Once one add fails, the remaining elements are skipped and false is returned; true only when
	 * every add succeeded.
	 */
	public boolean addAll(Collection<? extends T> collection) {
		boolean result = false;
		boolean success = true;
		for (T obj : collection) {
			if (success && add(obj)) {
				success = true;
			} else {
				success = false;
			}
		}

		if (success) {
			// Each add has already created its row.
			return true;
		} else {
			return result;
		}
	}
	
	/**
	 * True only when the element left the list and the dao deleted exactly one row. With no dao,
	 * the list entry is still removed but false is returned.
	 */
	public boolean remove(Object data) {
		boolean result = true;
		if (results.remove(faultOf(data)) && dao != null ) {
			@SuppressWarnings("unchecked")
			T castData = (T)data;
			int delete;
			try {
				delete = dao.delete(castData);
			} catch (SQLException e) {
				throw new IllegalStateException("Could not delete data element from dao", e);
			}
			if (delete != 1) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * True when at least one element was removed; failures on other elements do not stop the loop.
	 */
	public boolean removeAll(Collection<?> collection) {
		boolean changed = false;
		Iterator<?> collIterator = collection.iterator();
		while (collIterator.hasNext()) {
			Object data = collIterator.next();
			if (remove(data)) {
				changed = true;
			}
		}
		return changed;
	}

	public boolean retainAll(Collection<?> collection) {
		return super.retainAll(collection);
	}

	/**
	 * Each getObject may query the database first if that entry was not loaded or was collected.
	 */
	public int updateAll() throws SQLException {
		int updatedC = 0;
		for (Fault<T, ID> data : results) {
			updatedC += dao.update(data.getObject());
		}
		return updatedC;
	}

	public int refreshAll() throws SQLException {
		int updatedC = 0;
		for (Fault<T, ID> data : results) {
			updatedC += dao.refresh(data.getObject());
		}
		return updatedC;
	}

	/**
	 * Replaces the cache with one unloaded Fault per matching row, keeping only the row's id;
	 * entities are fetched later, on first access. Returns the new size.
	 */
	public int refreshCollection() throws SQLException {
		results.clear();
		
		List<T> rows = dao.query(getPreparedQuery());
		
		for (T obj : rows) {
			ID id = dao.extractId(obj);
			
			results.add(new Fault<T, ID>(dao, id));
		}
		
		return results.size();
		
	}

	/**
	 * Returns the prepared query associated with this collection, selecting the foreign column and the id (which
	 * the query builder adds) and with the parent information set.
	 */
	public PreparedQuery<T> getPreparedQuery() throws SQLException {
		// Also stores the result in the preparedQuery field, so each call replaces it.
		QueryBuilder<T, ID> queryBuilder = super.getQueryBuilder();
		// the foreign column and the id, which refreshCollection reads, are all that is needed
		queryBuilder.selectColumns(foreignFieldType.getColumnName());
		preparedQuery = queryBuilder.prepare();
		if (preparedQuery instanceof MappedPreparedStmt) {
			@SuppressWarnings("unchecked")
			MappedPreparedStmt<T, Object> mappedStmt = (MappedPreparedStmt<T, Object>) preparedQuery;
			mappedStmt.setParentInformation(parent, parentId);
		}
		return preparedQuery;
	}
	
	//-------------------------------------------------------------
	// Overrides:
	//-------------------------------------------------------------

	@Override
	public boolean equals(Object obj) {
		// Equality and hash use only the cached Fault list, not the dao or parent.
		boolean result;
		if (!(obj instanceof FaultForeignCollection)) {
			result = false;
		} else {
			FaultForeignCollection<?,?> other = (FaultForeignCollection<?,?>) obj;
			result = results.equals(other.results);
		}
		return result;
	}

	@Override
	public int hashCode() {
		return results.hashCode();
	}
	
	
	//-------------------------------------------------------------
	//          Inner Class
	//-------------------------------------------------------------
	
	/**
	 * Inner class representing lazy faulted objects. Serialized with the collection, it keeps only
	 * the row's id.
	 */
	class Fault<T, ID> implements Serializable {
		
		private static final long serialVersionUID = 1L;

		private transient Dao<T, ID> dao;
		private ID objectID;
		/**
		 * Held weakly so loaded rows can be reclaimed under memory pressure and reloaded on the
		 * next access.
		 */
		private transient WeakReference<T> object;
		
		public Fault(Dao<T, ID> dao, ID objectID) {
			this.dao = dao;
			this.objectID = objectID;
		}
		
		public Fault(Dao<T, ID> dao, ID objectID, T object) {
			this.dao = dao;
			this.objectID = objectID;
			this.object = new WeakReference<T>(object);
		}
		
		public boolean isFaulted() {
			return (object == null || object.get() ==null);
		}
		
		public ID getObjectID() {
			return objectID;
		}
		
		/**
		 * Returns the cached entity, or loads it by objectID through the dao when it was never
		 * loaded or the weak reference has been cleared by the garbage collector. A SQLException
		 * is swallowed here, and null is returned for a row that was never loaded.
		 */
		public T getObject() {
			if (isFaulted()) {
				try {
					object = new WeakReference<T>(dao.queryForId(objectID));
				} catch (SQLException ex) {
					// nothing
				}
			}
			return object == null ? null : object.get();
		}

			
	}

}
