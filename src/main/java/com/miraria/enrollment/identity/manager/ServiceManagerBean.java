/*
 * Implements ServiceManager over one EntityManager. Reads go through call, which turns runtime
 * persistence failures into IdmException. Writes go through write, which begins and commits a
 * transaction only when none is active. Nested writes therefore see the outer transaction as
 * active and leave commit and rollback to whoever opened it, which is how inTransaction groups
 * several writes. Parameters are bound by position from a list (bind) or by name from a criteria
 * object (bindCriteria).
 */
package com.miraria.enrollment.identity.manager;

import com.miraria.enrollment.identity.utils.IdmException;
import com.miraria.enrollment.identity.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Parameter;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class ServiceManagerBean implements ServiceManager {

	/**
	 * EntityManager instances are not thread-safe, and every method here shares this one and its
	 * transaction state, so the bean is not thread-safe either.
	 */
	private EntityManager em = null;

	public ServiceManagerBean(EntityManager em) {
		this.em = em;
	}

	@Override
	public EntityManager getEm() {
		return em;
	}

	@Override
	public <T> T findSingleResultByJpqlQuery(String jpql, Class<T> type, List<?> params) throws IdmException {
		// setMaxResults(1) with getResultList returns at most one row and avoids the
		// NoResultException and NonUniqueResultException that getSingleResult throws; no match
		// gives null.
		List<T> results = call(() -> bind(em.createQuery(jpql, type), params).setMaxResults(1).getResultList());
		return results.isEmpty() ? null : results.get(0);
	}

	@Override
	public <T> List<T> findByJpqlQuery(String jpql, Class<T> type, List<?> params) throws IdmException {
		return call(() -> bind(em.createQuery(jpql, type), params).getResultList());
	}

	@Override
	public <T> List<T> findByJpqlQuery(String jpql, Class<T> type) throws IdmException {
		// A null list binds nothing, which suits queries without parameters.
		return findByJpqlQuery(jpql, type, null);
	}

	@Override
	public <T> List<T> findByJpqlQuery(String jpql, Object criteria, Class<T> type, Integer startIndex, Integer limit)
			throws IdmException {
		return call(() -> {
			TypedQuery<T> query = bindCriteria(em.createQuery(jpql, type), criteria);
			// Paging applies only when both values are given; if either is null, every matching
			// row is returned.
			if (startIndex != null && limit != null) {
				query.setFirstResult(startIndex).setMaxResults(limit);
			}
			return query.getResultList();
		});
	}

	@Override
	public Integer findCountByJpqlQuery(String jpql) throws IdmException {
		return findCountByJpqlQuery(jpql, null);
	}

	@Override
	public Integer findCountByJpqlQuery(String jpql, Object criteria) throws IdmException {
		// The result is read as a Number because a JPQL count yields a Long; intValue narrows it,
		// so a count above Integer.MAX_VALUE wraps.
		return call(() -> ((Number) bindCriteria(em.createQuery(jpql), criteria).getSingleResult()).intValue());
	}

	@Override
	public <T> T findById(Class<T> type, Object id) throws IdmException {
		return findById(type, id, false);
	}

	@Override
	public <T> T findById(Class<T> type, Object id, boolean refresh) throws IdmException {
		// em.find returns null for a missing id, refresh then skips it, and the caller gets null.
		return call(() -> refresh(em.find(type, id), refresh));
	}

	@Override
	public <T> List<T> findByIdIn(Class<T> type, String idList, boolean refresh) throws IdmException {
		// "3, 5,7" becomes [3, 5, 7]. A non-numeric entry throws NumberFormatException here,
		// outside call, so it is not wrapped in IdmException.
		List<Integer> ids = Arrays.stream(idList.split(",")).map(id -> Integer.valueOf(id.trim()))
				.collect(Collectors.toList());
		// The entity name is taken from the class's simple name. Arrays.asList(ids) is a
		// one-element parameter list whose element is the whole id list, bound to ?1.
		String jpql = "select o from " + type.getSimpleName() + " o where o.id in (?1)";
		List<T> results = findByJpqlQuery(jpql, type, Arrays.asList(ids));
		return call(() -> {
			// The refreshes run inside call, so a failing refresh is also reported as
			// IdmException.
			results.forEach(entity -> refresh(entity, refresh));
			return results;
		});
	}

	@Override
	public <T> T persist(T entity) {
		// persist is not wrapped in call, so a runtime failure reaches the caller unchanged rather
		// than as IdmException; the same instance passed in is returned.
		return write(() -> {
			em.persist(entity);
			return entity;
		});
	}

	@Override
	public <T> T update(T entity) throws IdmException {
		// merge returns a managed copy, and that copy is what the caller gets back; the argument
		// itself does not become managed.
		return call(() -> write(() -> em.merge(entity)));
	}

	@Override
	public void deleteById(Class<?> type, Object id) throws IdmException {
		// A missing entity is skipped without error.
		call(() -> write(() -> {
			Object entity = em.find(type, id);
			if (entity != null) {
				em.remove(entity);
			}
			return entity;
		}));
	}

	@Override
	public void deleteByJpql(String jpql) throws IdmException {
		// executeUpdate needs an active transaction, which write supplies. A bulk delete bypasses
		// the persistence context, so entities already loaded stay in it.
		call(() -> write(() -> em.createQuery(jpql).executeUpdate()));
	}

	@Override
	public <R> R inTransaction(Callable<R> work) throws IdmException {
		try {
			// work::call fits Work with E as Exception; an IdmException passes through unchanged,
			// and any other failure is wrapped once.
			return write(work::call);
		} catch (IdmException e) {
			throw e;
		} catch (Exception e) {
			throw new IdmException(e);
		}
	}

	/**
	 * Runs the work, reporting a persistence failure as IdmException.
	 */
	private <R> R call(Supplier<R> work) throws IdmException {
		try {
			// Only unchecked exceptions are caught, and JPA's PersistenceException is one of them.
			return work.get();
		} catch (RuntimeException e) {
			throw new IdmException(e);
		}
	}

	/**
	 * Runs the work in a transaction of its own unless the caller has one open; a failed write
	 * rolls that transaction back.
	 */
	private <R, E extends Exception> R write(Work<R, E> work) throws E {
		EntityTransaction transaction = em.getTransaction();
		// own records whether this call began the transaction. Only then does it commit or roll
		// back, so a write inside an open transaction leaves both to the outer caller.
		boolean own = !transaction.isActive();
		if (own) {
			transaction.begin();
		}
		try {
			R result = work.run();
			if (own) {
				transaction.commit();
			}
			return result;
		} catch (Exception e) {
			// isActive is checked again because a failed commit may already have ended the
			// transaction.
			if (own && transaction.isActive()) {
				transaction.rollback();
			}
			// Rethrowing the caught Exception compiles as E, because the try block can throw only
			// E or unchecked exceptions.
			throw e;
		}
	}

	/**
	 * Work for write, which may throw the checked exception E.
	 */
	private interface Work<R, E extends Exception> {
		R run() throws E;
	}

	/**
	 * Reloads the entity's state from the database when asked, which overwrites any unflushed
	 * changes; null is returned untouched.
	 */
	private <T> T refresh(T entity, boolean refresh) {
		if (refresh && entity != null) {
			em.refresh(entity);
		}
		return entity;
	}

	private <Q extends Query> Q bind(Q query, List<?> params) {
		// JPA positional parameters start at 1, so element i binds ?(i+1); a null list binds
		// nothing.
		for (int i = 0; params != null && i < params.size(); i++) {
			query.setParameter(i + 1, params.get(i));
		}
		return query;
	}

	private <Q extends Query> Q bindCriteria(Q query, Object criteria) {
		if (criteria != null) {
			Map<String, Object> values = Utils.getSearchParameters(criteria);
			// Every parameter the query declares is set, to null when the map has no entry of that
			// name. Positional parameters have a null name, so this path needs named parameters.
			for (Parameter<?> parameter : query.getParameters()) {
				query.setParameter(parameter.getName(), values.get(parameter.getName()));
			}
		}
		return query;
	}
}
