/*
 * Holds the operator the user picked, in one component-wide instance that HomeViewModel writes and
 * the list screens read. It is null until the first pick.
 */
package uz.ecma.domain.repository;

import javax.inject.Inject;
import javax.inject.Singleton;

import uz.ecma.domain.models.Operator;

@Singleton
public class CurrentOperator {

    private Operator operator;

    @Inject
    public CurrentOperator() {
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }
}
