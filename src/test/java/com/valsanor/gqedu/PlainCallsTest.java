/*
 * Plain JUnit checks with no Android setup. They confirm that the OperationResult factory methods
 * report success or failure as their names say, and that GeneratedClass returns one fixed message.
 */
package com.valsanor.gqedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valsanor.gqedu.result.OperationResult;

import org.junit.Test;

import m.query.generated.GeneratedClass;

public class PlainCallsTest {

    @Test
    public void operationResultFactoriesTellSuccessFromFailure() {
        OperationResult data = OperationResult.successWithData(7);
        assertTrue(data.isSuccess());
        // getValue takes the wanted type and gives back the stored 7 as an Integer.
        assertEquals(Integer.valueOf(7), data.getValue(Integer.class));
        assertTrue(OperationResult.success().isSuccess());
        assertEquals("ok", OperationResult.successWithMessage("ok").getMessage());

        OperationResult failure = OperationResult.failureWithMessage("bad");
        assertTrue(failure.isFailure());
        assertEquals("bad", failure.getMessage());
        // empty() counts as a failure, not as a third state.
        assertTrue(OperationResult.empty().isFailure());

        // unsupported is neither a success nor a failure
        OperationResult unsupported = OperationResult.unsupportedWithMessage("no");
        assertFalse(unsupported.isSuccess());
        assertFalse(unsupported.isFailure());
    }

    @Test
    public void generatedMessageIsOneFixedText() {
        String message = new GeneratedClass().getMessage();
        // assertSame checks identity: two fresh instances must return the very same String object,
        // not just equal text.
        assertSame(message, new GeneratedClass().getMessage());
        assertTrue(message.startsWith("the annotation value is 2131296765 find a field is wvArticleDetail,"));
        assertTrue(message.endsWith("find class length is 45\n"));
    }
}
