/*
 * Turns coefficients into a 5x5 block in fixed-point integers. A column pass fills the
 * per-instance work array and a row pass writes the output. Both passes use the same butterfly:
 * even terms t3, t4 and t5 come from inputs 0, 2 and 4, and odd terms t7 and t8 come from inputs 1
 * and 3. Because work is reused on every call, one instance must serve one transform call at a
 * time.
 */
package unnamed;

/**
 * Scaled inverse DCT producing a 5x5 block.
 *
 */


public final class DctTransform40 extends DctBase
{
        private final int[] work = new int[ 25 ];

        public DctTransform40()
        {
            super( 40, 5, 5 );
        }

        public final void transform( int[] b, int b_offset, int[] a, int a_offset, int pitch )
        {
            int x0, x1, x2, x3, x4;
            int t0, t1, t2, t3, t4, t5, t6, t7, t8;
            int workoff = 0;
        int work[] = this.work;
            // Column pass: column i reads 5 coefficients spaced 8 entries apart and stores row k
            // at work[i + 5k]. The >> 11 leaves values at 2^2 times the input scale, because 2^13
            // >> 11 = 4.
            for( int i = 0; i < 5; i++ )
            {
                x0 = b[ b_offset + 0 ] << 13;
                x2 = b[ b_offset + 16 ];
                x4 = b[ b_offset + 32 ];
                t0 = ( x2 + x4 ) * 6476;
                t1 = ( x2 - x4 ) * 2896;
                t2 = x0 + t1;
                t3 = t2 + t0;
                t4 = t2 - t0;
                // The middle output needs only the even terms: x0 minus four times t1.
                t5 = x0 - ( t1 << 2 );
                x1 = b[ b_offset + 8 ];
                x3 = b[ b_offset + 24 ];
                t6 = ( x1 + x3 ) * 6809;
                t7 = t6 + x1 * 4208;
                t8 = t6 - x3 * 17827;
                work[ i + 0 ] = t3 + t7 >> 11;
                work[ i + 20 ] = t3 - t7 >> 11;
                work[ i + 5 ] = t4 + t8 >> 11;
                work[ i + 15 ] = t4 - t8 >> 11;
                work[ i + 10 ] = t5 >> 11;
                b_offset++;
            }

            // Row pass: row ii reads work[5*ii] to work[5*ii + 4], writes five outputs and moves
            // a_offset down by pitch. The >> 18 removes this pass's << 13 plus a further 2^5.
            for( int ii = 0; ii < 5; ii++ )
            {
                x0 = work[ workoff + 0 ] << 13;
                x2 = work[ workoff + 2 ];
                x4 = work[ workoff + 4 ];
                t0 = ( x2 + x4 ) * 6476;
                t1 = ( x2 - x4 ) * 2896;
                t2 = x0 + t1;
                t3 = t2 + t0;
                t4 = t2 - t0;
                t5 = x0 - ( t1 << 2 );
                x1 = work[ workoff + 1 ];
                x3 = work[ workoff + 3 ];
                t6 = ( x1 + x3 ) * 6809;
                t7 = t6 + x1 * 4208;
                t8 = t6 - x3 * 17827;
                a[ a_offset + 0 ] = t3 + t7 >> 18;
                a[ a_offset + 4 ] = t3 - t7 >> 18;
                a[ a_offset + 1 ] = t4 + t8 >> 18;
                a[ a_offset + 3 ] = t4 - t8 >> 18;
                a[ a_offset + 2 ] = t5 >> 18;
                a_offset += pitch;
                workoff += 5;
            }
        }
    }
