/*
 * Defines a check over an OkHttp response that decides whether an article source is still valid,
 * and a factory that maps a configured rule to one of the concrete checks. Each subclass returns
 * false when the response matches its rule and true otherwise, including when key is null.
 */
package com.dranevex.dongcaidi.bean;

import okhttp3.Response;

public abstract class Strategy {
    public static final String STRATEGY_VALUE_WECHAT_DEFAULT = "链接已过期";

    /**
     * The factory matches these values against ConfigBean.InvalidArticleStrategy.predicate.
     */
    public static final int STRATEGY_PREDICATE_EQUAL = 1;
    public static final int STRATEGY_PREDICATE_CONTAINS = 2;
    public static final int STRATEGY_PREDICATE_NOT_EQUAL = 3;
    public static final int STRATEGY_PREDICATE_NOT_CONTAINS = 4;

    /**
     * This key makes the contain and not-contain strategies read the body instead of the keyed
     * lookup.
     */
    public static final String STRATEGY_KEY_CONTENT = "content";

    protected int predicate;
    protected String key;
    protected String value;

    public abstract boolean isValid(Response feedSource);

    /**
     * Subclass constructors are package-private, so code outside the package gets strategies only
     * through the factory.
     */
    Strategy(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * A null rule or a predicate outside 1 to 4 yields a strategy that accepts everything; for
     * example, predicate 5 gives DefaultStrategy.
     */
    public static class StrategyFactory {
        public static Strategy create(ConfigBean.InvalidArticleStrategy strategy) {
            Strategy validatableStrategy;

            if (strategy == null) {
                validatableStrategy = new DefaultStrategy(null, null);
            } else {
                switch (strategy.predicate) {
                    case STRATEGY_PREDICATE_EQUAL:
                        validatableStrategy = new EqualStrategy(strategy.key, strategy.value);
                        break;

                    case STRATEGY_PREDICATE_CONTAINS:
                        validatableStrategy = new ContainStrategy(strategy.key, strategy.value);
                        break;

                    case STRATEGY_PREDICATE_NOT_EQUAL:
                        validatableStrategy = new NotEqualStrategy(strategy.key, strategy.value);
                        break;

                    case STRATEGY_PREDICATE_NOT_CONTAINS:
                        validatableStrategy = new NotContainStrategy(strategy.key, strategy.value);
                        break;

                    default:
                        validatableStrategy = new DefaultStrategy(null, null);
                }
            }

            return validatableStrategy;
        }
    }
}
