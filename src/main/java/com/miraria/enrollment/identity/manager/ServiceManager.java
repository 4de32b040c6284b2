/*
 * Declares the data-access operations the identity services call: typed JPQL reads with positional
 * or criteria binding and optional paging, counts, lookups by id or by an id list, and writes that
 * persist, merge and delete. Every method reports failure as IdmException except getEm and
 * persist, which declare none.
 */
package com.miraria.enrollment.identity.manager;

import com.miraria.enrollment.identity.utils.IdmException;

import java.util.List;
import java.util.concurrent.Callable;

import javax.persistence.EntityManager;

/**
 * The services' way to the database. Positional parameters bind ?1, ?2... from the list in order;
 * a criteria object binds the named parameters of the query from its fields of those names. A
 * write runs in a transaction of its own when none is active. The trailing boolean of findById and
 * findByIdIn re-reads the entities from the database.
 */
public interface ServiceManager {

	/**
	 * Gives access to the EntityManager itself; work done through it directly bypasses the
	 * transaction handling of the write methods.
	 */
	EntityManager getEm();

	<T> T findSingleResultByJpqlQuery(String jpql, Class<T> type, List<?> params) throws IdmException;

	<T> List<T> findByJpqlQuery(String jpql, Class<T> type, List<?> params) throws IdmException;

	<T> List<T> findByJpqlQuery(String jpql, Class<T> type) throws IdmException;

	<T> List<T> findByJpqlQuery(String jpql, Object criteria, Class<T> type, Integer startIndex, Integer limit)
			throws IdmException;

	/**
	 * The query must select one numeric value, such as a count.
	 */
	Integer findCountByJpqlQuery(String jpql) throws IdmException;

	Integer findCountByJpqlQuery(String jpql, Object criteria) throws IdmException;

	<T> T findById(Class<T> type, Object id) throws IdmException;

	<T> T findById(Class<T> type, Object id, boolean refresh) throws IdmException;

	<T> List<T> findByIdIn(Class<T> type, String idList, boolean refresh) throws IdmException;

	<T> T persist(T entity);

	<T> T update(T entity) throws IdmException;

	/**
	 * Deleting an id that does not exist does nothing.
	 */
	void deleteById(Class<?> type, Object id) throws IdmException;

	/**
	 * jpql must be a bulk update or delete, because it is run with executeUpdate.
	 */
	void deleteByJpql(String jpql) throws IdmException;

	/**
	 * Runs the work in one transaction, or in the caller's open one, so that its writes stand or
	 * fall together: a failure rolls them all back.
	 */
	<R> R inTransaction(Callable<R> work) throws IdmException;
}
